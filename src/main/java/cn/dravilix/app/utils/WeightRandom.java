/*
 * Picks an ad at random with odds in proportion to its weight, using a TreeMap from running weight
 * totals to ads. Example: weights 3, 1, 2 give keys 3, 4, 6; a draw of 3.5 maps to the first key
 * above it, 4, which is the second ad.
 */
package cn.dravilix.app.utils;

import cn.dravilix.app.model.AdBean;

import com.bumptech.glide.util.Preconditions;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class WeightRandom<K extends AdBean, V extends Number> {

    private TreeMap<Double,K> weightMap = new TreeMap<Double,K>();

    public WeightRandom(List<AdBean> pairList){
        Preconditions.checkNotNull(pairList, "list can NOT be null!");

        for(AdBean pair : pairList){

            // Ads with a weight below 1 are left out, so setting a weight to 0 removes that ad
            // from the draw.
            if (pair.getData().getWeight() <1){
                continue;
            }

            Preconditions.checkArgument(pair.getData().getWeight()>0,
                    String.format("非法权重值：pair=%s", pair));
            //统计已累加的权重
            double lastWeight = this.weightMap.size()==0?0:this.weightMap.lastKey();
            //权重累加，重新放入treeMap中
            ((TreeMap) this.weightMap).put(pair.getData().getWeight() + lastWeight, pair);
        }
    }

    /**
     * An ad picked by weight, or null when no ad has a weight of 1 or more.
     */
    public K random(){
        if (this.weightMap.isEmpty()) {
            return null;
        }
        //获取随机数，lastKey()为总权重
        double randomWeight = this.weightMap.lastKey() * Math.random();
        //取所有大于randomWeight的键
        SortedMap<Double, K> tailMap = this.weightMap.tailMap(randomWeight, false);
        //返回其中第一个键对应的对象
        return this.weightMap.get(tailMap.firstKey());
    }


}
