/*
 * Three-wheel action-sheet picker for province, city and area. The lists are loaded once through
 * PlaceManager and cached. Each showDialog cascades updateProvince into updateCity into
 * updateArea, and each step rebuilds the next wheel from the list keyed by the parent's id. Wheel
 * change callbacks rerun the cascade from the changed level, and the finish button passes the
 * three current items to the listener. Preselected ids are reapplied on every show, while
 * showCountry is read only at the first load.
 */
package com.lantano.gs.widget;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.lantano.gs.R;
import com.lantano.gs.common.PlaceManager;
import com.lantano.gs.common.Session;
import com.lantano.gs.entry.Area;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class AreaPicker implements OnWheelChangedListener , View.OnClickListener{

    Activity mContext;
    PlaceManager placeManager;
    /**
     * -1 means no preselection. Otherwise the id is searched for in the wheel's list. The same
     * city and area ids are reapplied whenever the province or city changes, and the wheel falls
     * back to index 0 where the id is absent.
     */
    private int selectedProvinceId = -1,selectedCityId = -1,selectedAreaId = -1;
    private boolean showCountry = false;

    ActionSheetDialog sheetDialog;
    View contentView;
    private WheelView provinceView,cityView,areaView;
    private TextView cancelView,titleView,finishView;
    private Area provinceArray[];
    private ArrayList<Area> provinceList;
    private SparseArray<ArrayList<Area>> cityMap;
    private SparseArray<ArrayList<Area>> areaMap;
    private AreaPickerListener listener;
    /**
     * Keys of the province and city whose children are shown, set by updateCity and updateArea;
     * updateArea and onClick use them to look up the city and area lists.
     */
    private int currentProvinceId,currentCityId;

    /**
     * initViews must run first because it assigns the views that receive the listeners.
     */
    public AreaPicker(Activity context){
        this.mContext = context;
        placeManager = Session.getInstance().getPlaceManager();
        initViews();
        provinceView.addChangingListener(this);
        cityView.addChangingListener(this);
        areaView.addChangingListener(this);
        finishView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    public void onClick(View v){
        if(v == cancelView){
            if(sheetDialog != null && sheetDialog.isShowing()){
                sheetDialog.dismiss();
            }
        }else if(v == finishView){
            if(sheetDialog != null && sheetDialog.isShowing()){
                sheetDialog.dismiss();
            }
            // Items are read by current wheel index from the cached lists, so the picked entries
            // match what the wheels show.
            if(listener != null){
                Area province = provinceList.get(provinceView.getCurrentItem());
                Area city = cityMap.get(currentProvinceId).get(cityView.getCurrentItem());
                Area area = areaMap.get(currentCityId).get(areaView.getCurrentItem());
                listener.onPicked(province,city,area);
            }
        }
    }

    private void initViews(){
        contentView = mContext.getLayoutInflater().inflate(R.layout.area_picker, null);
        provinceView = (WheelView) contentView.findViewById(R.id.wheel_province);
        cityView = (WheelView) contentView.findViewById(R.id.wheel_city);
        areaView = (WheelView) contentView.findViewById(R.id.wheel_area);
        cancelView = (TextView)contentView.findViewById(R.id.cancel);
        titleView = (TextView)contentView.findViewById(R.id.title);
        finishView = (TextView)contentView.findViewById(R.id.finish);
    }

    public void setTitle(String title){
        if(title == null){
            title = "";
        }
        titleView.setText(title);
    }

    public void setShowCountry(boolean showCountry) {
        this.showCountry = showCountry;
    }

    /**
     * Data is loaded only while provinceList is null and reused afterwards.
     */
    public void show(){
        if(provinceList == null){
            placeManager.loadAllArea(mContext, new PlaceManager.LoadAllListener() {
                @Override
                public void onFinish(ArrayList<Area> pList, SparseArray<ArrayList<Area>> cMap, SparseArray<ArrayList<Area>> aMap) {
                    // Puts a pseudo province with id -10 first and gives both maps a one-entry
                    // list with a blank name under key -10. That blank city entry also has id -10,
                    // so updateArea finds its area list under the same key.
                    if(showCountry){
                        Area a = new Area();
                        a.setCirclename("全国");
                        a.setCircleid(-10);
                        pList.add(0,a);
                        cMap.put(-10, createNationMap());
                        aMap.put(-10,createNationMap());
                    }
                    provinceList= pList;
                    cityMap= cMap;
                    areaMap = aMap;
                    showDialog();
                }
            });
        }else{
            showDialog();
        }
    }

    private ArrayList<Area> createNationMap() {
        ArrayList<Area> nationArea = new ArrayList<Area>();
        Area a = new Area();
        a.setCirclename(" ");
        a.setCircleid(-10);
        nationArea.add(a);
        return nationArea;
    }

    /**
     * The province adapter and the dialog are built only once, but the preselection is reapplied
     * on every show.
     */
    private void showDialog(){
        if(sheetDialog == null){
            provinceArray = new Area[provinceList.size()];
            provinceView.setViewAdapter(new DBAreaWheelAdapter(mContext,provinceList.toArray(provinceArray)));
            sheetDialog = ActionSheetHelper.createActionDialog(mContext,contentView);
        }
        updateProvince(selectedProvinceId);
        sheetDialog.show();
    }

    /**
     * Province changes rebuild both the city and area wheels through updateCity; changes on the
     * area wheel need no work.
     */
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceView){
            updateCity();
        }else if(wheel == cityView){
            updateArea();
        }
    }

    private void updateProvince(int selectedProvinceId){
        int itemIndex = 0;
        if(selectedProvinceId != -1){
            itemIndex= findIndexById(provinceArray,selectedProvinceId);
        }
        provinceView.setCurrentItem(itemIndex);
        updateCity();
    }

    /**
     * Every province id needs a list in cityMap and every city id needs one in areaMap, or size()
     * is called on null.
     */
    private void updateCity(){
        int provinceIndex = provinceView.getCurrentItem();
        Area province  = provinceList.get(provinceIndex);
        currentProvinceId = province.getCircleid();
        List<Area> cityList = cityMap.get(province.getCircleid());
        Area[] cityArray = new Area[cityList.size()];
        cityView.setViewAdapter(new DBAreaWheelAdapter(mContext, cityList.toArray(cityArray)));
        int itemIndex = 0;
        if(selectedCityId != -1){
            itemIndex= findIndexById(cityArray,selectedCityId);
        }
        cityView.setCurrentItem(itemIndex);
        updateArea();
    }

    private void updateArea(){
        int cityIndex = cityView.getCurrentItem();
        Area city = cityMap.get(currentProvinceId).get(cityIndex);
        currentCityId = city.getCircleid();
        List<Area> areaList = areaMap.get(currentCityId);
        Area[] areaArray = new Area[areaList.size()];
        areaView.setViewAdapter(new DBAreaWheelAdapter(mContext, areaList.toArray(areaArray)));
        int itemIndex = 0;
        if(selectedAreaId != -1){
            itemIndex= findIndexById(areaArray,selectedAreaId);
        }
        areaView.setCurrentItem(itemIndex);
    }

    /**
     * Returns 0 when the id is absent, when the array is null, or when it has at most one element,
     * where index 0 is the only choice anyway.
     */
    private int findIndexById(Area[] area,int id){
        if(area != null && area.length > 1){
            for(int i = 0; i< area.length;i++){
                if(area[i].getCircleid() == id){
                    return i;
                }
            }
        }
        return 0;
    }

    public void setListener(AreaPickerListener listener) {
        this.listener = listener;
    }

    public void setSelectedProvinceId(int selectedProvinceId) {
        this.selectedProvinceId = selectedProvinceId;
    }

    public void setSelectedCityId(int selectedCityId) {
        this.selectedCityId = selectedCityId;
    }

    public void setSelectedAreaId(int selectedAreaId) {
        this.selectedAreaId = selectedAreaId;
    }

    class DBAreaWheelAdapter extends ArrayWheelAdapter<Area> {
        // Constructor
        public DBAreaWheelAdapter (Context context, Area[] items) {
            super(context, items);
        }

        /**
         * Labels each row with the area's circlename and returns null for indexes outside the
         * array.
         */
        @Override
        public CharSequence getItemText(int index) {
            CharSequence name = null;
            if(index>=0 && index<getItemsCount()) {
                Area item = getItems()[index];
                name = item.getCirclename();
            }
            return name;
        }
    }

    /**
     * onPicked receives the entries shown when finish is tapped; with the nation entry chosen,
     * city and area are the blank placeholders with id -10.
     */
    public interface AreaPickerListener{
        public void onPicked(Area province,Area city,Area area);
    }
}
