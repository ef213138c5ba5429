// Plain stand-in for the customer-service chat SDK (see KFAPIs): the chat screen's callbacks.
package com.appkefu.lib.interfaces;

public interface KFCallBack {
    Boolean useTopRightBtnDefaultAction();

    void OnChatActivityTopRightButtonClicked();

    void OnECGoodsImageViewClicked(String imageViewURL);

    void OnECGoodsTitleDetailClicked(String titleDetailString);

    void OnECGoodsPriceClicked(String priceString);

    void OnEcGoodsInfoClicked(String callbackId);
}
