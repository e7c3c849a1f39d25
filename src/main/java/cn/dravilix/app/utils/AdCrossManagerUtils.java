/*
 * Chooses what ad to show: a stored flag sends the caller either to another source or to a local
 * ad drawn at random by weight from the list given to upLocalAdList. Each draw raises the chosen
 * ad's show count. An ad drawn again while above the lowest positive weight drops to that floor
 * minus one, or to zero once the floor is 1. After every successful draw the weighted picker is
 * rebuilt from the same list, so later draws see the new weights.
 */
package cn.dravilix.app.utils;

import cn.dravilix.app.model.AdBean;

import com.tencent.mmkv.MMKV;

import java.util.List;

public class AdCrossManagerUtils {

    /**
     * Builds the single shared instance on first use; synchronized so two first callers cannot
     * create two instances.
     */
    protected static synchronized AdCrossManagerUtils get() {
        if (instance == null) {
            instance = new AdCrossManagerUtils();
        }
        return instance;
    }

    private static final String AD_TYPE_SP_BYTE = "AD_TYPE_SP_BYTE";
    public static AdCrossManagerUtils instance;
    /**
     * Smallest positive weight seen so far, with 0 meaning none yet; getShowAd lowers it as ads
     * are demoted.
     */
    private volatile int minWeight = 0;

    private AdCrossManagerUtils() {

    }


    private WeightRandom weightRandom;

    interface AdShow {
        void onLocalAdShow(AdBean adBean);

        void onOtherShow();
    }

    protected enum AD_TYPE {
        LOCAL_SERVICE_AD,
        NET_SERVICE_AD
    }


    /**
     * For a local ad the callback may receive null when no list has been loaded or no ad has a
     * weight of 1 or more.
     */
    protected void getAd(final AdShow adShow) {

        switch (getAdType()) {
            case NET_SERVICE_AD: {
                adShow.onOtherShow();
                break;
            }
            case LOCAL_SERVICE_AD: {
                adShow.onLocalAdShow(getShowAd());
                break;
            }
            default: break;
        }

    }



    protected void upAdList(){

    }

    private AD_TYPE getAdType(){
        MMKV kv = MMKV.defaultMMKV();
        // A missing key reads as 0, so local ads are the default; any other stored value selects
        // the other source.
        int index = kv.decodeInt(AD_TYPE_SP_BYTE,0);
        if (index == 0) {
            return AD_TYPE.LOCAL_SERVICE_AD;
        } else {
            return AD_TYPE.NET_SERVICE_AD;
        }
    }

    private volatile List<AdBean> adBeanList;

    private synchronized void upLocalAdList(List<AdBean> adList){

        for (AdBean item : adList) {
            // minWeight is not reset first, so it ends as the smallest positive weight across this
            // list and any earlier value.
            if ((minWeight == 0 || item.getData().getWeight() < minWeight) && item.getData().getWeight() > 0){
                minWeight = item.getData().getWeight();
            }
        }

        this.adBeanList = adList;
        this.weightRandom = new WeightRandom<AdBean,Number>(adList);
    }


    public void changeByDownLoad(){

    }

    private synchronized AdBean getShowAd(){

        if (this.weightRandom == null){
            return null;
        }

        AdBean adBean = (AdBean) this.weightRandom.random();
        if (adBean == null) {
            return null;
        }

        adBean.getData().setShowTimes(adBean.getData().getShowTimes()+1);

        // Example: with the floor at 3, an ad of weight 5 drawn a second time drops to weight 2,
        // the floor becomes 2 and its count restarts; an ad already at the floor is left as it is.
        if (adBean.getData().getShowTimes() > 1) {
            if (adBean.getData().getWeight() != minWeight) {

                if (minWeight == 1) {
                    //已经是最小的权重，设置成0
                    adBean.getData().setWeight(0);
                } else {
                    //不是最小权重，权重减一，次数归0
                    minWeight--;
                    adBean.getData().setWeight(minWeight);
                    adBean.getData().setShowTimes(0);
                }

            }
        }

        // The picked ad is the same object held in adBeanList, so rebuilding from that list brings
        // the changed weight into the running totals.
        this.weightRandom = new WeightRandom<AdBean,Number>(adBeanList);


        return adBean ;
    }



    private boolean hasInstall(final String packageName){
        return false;
    }



}
