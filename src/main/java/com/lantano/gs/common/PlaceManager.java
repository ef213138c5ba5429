/*
 * Turns the bundled place XML into three lookup structures: a list of level-1 areas, a map from
 * each level-1 id to its level-2 areas, and a map from each level-2 id to its level-3 areas.
 * asynInitArea can parse the asset early on a worker thread into areaList. loadAllArea(Activity,
 * ...) then builds the maps through loadLocalAreaData, which gets the parsed list from
 * loadAllArea(), joining the worker or parsing again on the caller's thread. The built structures
 * are cached on the instance and handed to a LoadAllListener.
 */
package com.lantano.gs.common;

import android.app.Activity;
import android.util.SparseArray;

import com.google.gsoncode.internal.TypeToken;
import com.lantano.gs.entry.Area;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.jczh.appliedxml.ClassNamingStrategy;
import org.jczh.appliedxml.Serializer;

/**
 * Holds the area hierarchy parsed from the bundled XML asset. Loading can start early on a
 * background thread, which a caller that needs the areas joins.
 */
public class PlaceManager {
    
    public static final String SERVER_LAST_UPDATE_PLACE_TIME = "SERVER_LAST_UPDATE_PLACE_TIME"; // 服务器最后更新地址时间
    private final String LOCAL_PLACE_INIT_TIME = "2014-12-12 09:44:17"; // 默认地址最后更新时间
    public static final String CLIENT_LAST_LOAD_PLACE_TIME = "CLIENT_LAST_LOAD_PLACE_TIME"; // 客户端最后加载地址时间
    private final String ASSET_PLACE_FILE_NAME = "placedata.xml";
    
    /**
     * Set only by asynInitArea; loadAllArea() reads it without a null check, so asynInitArea has
     * to run before the areas are first needed.
     */
    private Thread loadThread;
    /**
     * Written by loadAreaFromFile on whichever thread parses; the join in loadAllArea() makes the
     * worker's write visible to the joining caller.
     */
    private List<Area> areaList;
    
    private ArrayList<Area> provinceList = null;
    private SparseArray<ArrayList<Area>> cityMap = null;
    private SparseArray<ArrayList<Area>> areaMap = null;
    private List<Area> allAreaList = null;
    
    public interface LoadAllListener {
        public void onFinish(ArrayList<Area> provinceList, SparseArray<ArrayList<Area>> cityMap, SparseArray<ArrayList<Area>> areaMap);
    }
    
    public enum AreaType {
        province, city, area
    }
    
    public interface QueryAreaListener {
        public void onQuery(AreaType type, List<Area> list, String id);
    }
    
    PlaceManager() {
    }
    
    /**
     * 加载全部地址
     */
    public void loadAllArea(final Activity context, LoadAllListener listener) {
        if (provinceList != null && this.cityMap != null && this.areaMap != null) {
            onLoadFinish(listener);
            return;
        }
        // Passing null merges no extra areas. If the asset yielded nothing, the three fields stay
        // null and the listener is not called at all.
        loadLocalAreaData(null);
        if (provinceList != null && this.cityMap != null && this.areaMap != null) {
            onLoadFinish(listener);
        }
    }

    private void onLoadFinish(LoadAllListener listener) {
        if (listener != null) {
            listener.onFinish(provinceList, cityMap, areaMap);
        }
    }
    
 

    /**
     * 加载本地数据
     */
    private void loadLocalAreaData(List<Area> newAreaList) {
        // The parsed list is fetched once and kept, so later rebuilds reuse it without reading the
        // asset again.
        if (allAreaList == null) {
            allAreaList = loadAllArea();
        }
        
        if (allAreaList == null || allAreaList.size() == 0) {
            return;
        }
        int newAreaSize = 0;
        if (newAreaList != null) {
            newAreaSize = newAreaList.size();
        }
        // Keying by circleid collapses duplicates, with a later area replacing an earlier one of
        // the same id. SparseArray iterates keys in ascending order, so provinceList ends up
        // sorted by circleid.
        SparseArray<Area> areaItemArray = new SparseArray<Area>(allAreaList.size() + newAreaSize);
        for (Area i : allAreaList) {
            areaItemArray.put(i.getCircleid(), i);
        }
        
        provinceList = new ArrayList<Area>();
        cityMap = new SparseArray<ArrayList<Area>>();
        areaMap = new SparseArray<ArrayList<Area>>();
        
        ArrayList<Area> tempCityList = new ArrayList<Area>();
        ArrayList<Area> tempAreaList = new ArrayList<Area>();
        for (int i = 0; i < areaItemArray.size(); i++) {
            Area item = areaItemArray.get(areaItemArray.keyAt(i));
            if (item.getLevel() == 1) {
                provinceList.add(item);
                // Each province gets an empty city list up front, so cityMap.get on a province id
                // yields a list even with no cities; cities get empty area lists the same way.
                // Items of any other level are dropped.
                cityMap.put(item.getCircleid(), new ArrayList<Area>());
            } else if (item.getLevel() == 2) {
                tempCityList.add(item);
                areaMap.put(item.getCircleid(), new ArrayList<Area>());
            } else if (item.getLevel() == 3) {
                tempAreaList.add(item);
            }
        }
        
        // For example, a city with circleid 1001 and parentid 10 goes into cityMap.get(10), and an
        // area with parentid 1001 into areaMap.get(1001). A parent id with no matching entry still
        // gets a fresh list, so orphans are kept under that id.
        for (Area item : tempCityList) {
            ArrayList<Area> list = cityMap.get(item.getParentid());
            if (list != null) {
                list.add(item);
            } else {
                list = new ArrayList<Area>();
                list.add(item);
                cityMap.put(item.getParentid(), list);
            }
        }
        
        for (Area item : tempAreaList) {
            ArrayList<Area> list = areaMap.get(item.getParentid());
            if (list != null) {
                list.add(item);
            } else {
                list = new ArrayList<Area>();
                list.add(item);
                areaMap.put(item.getParentid(), list);
            }
        }
    }
    
    
    
    
    
    private List<Area> loadAllArea() {
        // If the background load is still running, this blocks the caller until the loader
        // thread ends. If it finished without data, the file is parsed again on this thread.
        if (loadThread.isAlive()) {
            try {
                loadThread.join();
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            if (areaList != null) {
                return areaList;
            }
        } else {
            if (areaList != null) {
                return areaList;
            }
        }
        return loadAreaFromFile();
    }
    
    void asynInitArea() {
        // A call while the worker is running, or after data has loaded, starts no second loader.
        if (areaList == null && (loadThread == null || !loadThread.isAlive())) {
            loadThread = new Thread() {
                
                @Override
                public void run() {
                    super.run();
                    loadAreaFromFile();
                }
            };
            loadThread.start();
        }
    }
    
    private List<Area> loadAreaFromFile() {
        try {
            InputStream in = YiZuApplication.getInstance().getAssets().open(ASSET_PLACE_FILE_NAME);
            InputStreamReader reader = new InputStreamReader(in);
            Serializer serializer = new Serializer();
            // Tells the serializer which XML element name stands for each type: any List maps to
            // "contry", Area to "p", and any other class to its simple name with a lower-case
            // first letter, e.g. PlaceInfo becomes "placeInfo".
            serializer.setClassNamingStrategy(new ClassNamingStrategy() {
                
                @Override
                public String translateName(Class type) {
                    String s = null;
                    if (List.class.isAssignableFrom(type)) {
                        s = "contry";
                    } else if (Area.class.isAssignableFrom(type)) {
                        s = "p";
                    } else {
                        String typeName = type.getSimpleName();
                        s = typeName.substring(0, 1).toLowerCase() + typeName.substring(1);
                    }
                    return s;
                }
            });
            // The result is stored in areaList as well as returned, because the worker thread
            // discards the return value and loadAllArea() reads the field.
            areaList = serializer.fromXml(reader, new TypeToken<List<Area>>() {
            }.getType());
            reader.close();
            // Callers join the loader thread, so one that fails with an IOException and returns null
            // ends their wait as well.
            synchronized (this) { // notify 对象锁必须与synchronized的对象一致
                this.notifyAll();
            }
            return areaList;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On an IOException null is returned, loadAllArea() passes it on, and loadLocalAreaData
        // stops without building anything.
        return null;
    }
}
