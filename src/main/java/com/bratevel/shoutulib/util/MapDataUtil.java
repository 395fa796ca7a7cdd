/*
 * Returns a hard-coded list of 24 library entries, each a MapBean built from a name, an address
 * and two numeric strings. Each call constructs new beans and a new ArrayList. A caller can
 * therefore sort or edit the result without affecting later calls. Nothing is loaded from storage
 * or the network.
 */
package com.bratevel.shoutulib.util;

import com.bratevel.shoutulib.bean.MapBean;

import java.util.ArrayList;
import java.util.List;

public class MapDataUtil {

    public static List<MapBean> getMapData() {

        List<MapBean> list = new ArrayList<MapBean>();

        //北京市图书馆
        MapBean map0 = new MapBean("首都图书馆", "北京市东三环南路88号", "39.870207", "116.462557");
        MapBean map1 = new MapBean("北京市少年儿童图书馆", "北京市东三环南路88号", "39.870823" , "116.462872");
        MapBean map2 = new MapBean("东城区第一图书馆", "东城区交道口东大街85号", "39.941493", "116.412789");
        MapBean map3 = new MapBean("东城区第二图书馆（角楼图书馆）", "东城区龙潭东路9号", "39.872288", "116.442651");
        MapBean map4 = new MapBean("西城区第一图书馆", "西城区西直门内南小街后广平胡同26号", "39.93629", "116.36162");
        MapBean map5 = new MapBean("西城区第二图书馆", "西城区教子胡同8号", "39.888249", "116.368232");
        MapBean map6 = new MapBean("朝阳区图书馆", "北京市朝阳区广渠路66号院3号楼(双井)", "39.891896", "116.463823");
        MapBean map7 = new MapBean("海淀区图书馆", "海淀区丹棱街16号海兴大厦C座", "39.978192", "116.30937");
        MapBean map8 = new MapBean("丰台区图书馆", "丰台区西四环南路64号", "39.860107", "116.283674");
        MapBean map9 = new MapBean("石景山区图书馆", "石景山区八角南路2号", "39.910441", "116.198073");
        MapBean map10 = new MapBean("门头沟区图书馆", "门头沟区东辛房市场街8号", "39.933502", "116.072417");
        MapBean map11 = new MapBean("通州区图书馆", "北京市通州区通胡大街76号", "39.912789", "116.68742");
        MapBean map12 = new MapBean("顺义区图书馆", "顺义区光明南街20号", "40.122178", "116.657983");
        MapBean map13 = new MapBean("大兴区图书馆", "大兴区黄村镇西大街11号", "39.732252", "116.338917");
        MapBean map14 = new MapBean("昌平区图书馆", "昌平区府学路10号", "40.221006", "116.25531");
        MapBean map15 = new MapBean("平谷区图书馆", "平谷区府前西街1号", "40.140822", "117.110394");
        MapBean map16 = new MapBean("怀柔区图书馆", "怀柔区富乐大街8号", "40.341158", "116.640675");
        MapBean map17 = new MapBean("密云区图书馆", "密云区鼓楼东大街四眼井胡同6号", "40.376995", "116.848019");
        MapBean map18 = new MapBean("延庆区图书馆", "延庆区妫水北街16号", "40.469535", "115.977417");
        MapBean map19 = new MapBean("西城区青少年儿童图书馆", "北京市西城区西直门内大街69号", "39.941855", "116.370148");
        MapBean map20 = new MapBean("丰台区青少年儿童图书馆", "北京市丰台区西四环南路84号", "39.851804", "116.284163");
        MapBean map21 = new MapBean("石景山区少年儿童图书馆", "石景山区古城南路11号", "39.911203", "116.191342");
        MapBean map22 = new MapBean("房山区文化活动中心图书服务部", "房山区长阳镇昊天北大街8号", "39.758976", "116.162793");
        MapBean map23 = new MapBean("燕山图书馆", "燕山岗南路东一巷2号燕山文化活动中心燕山图书馆", "39.726388", "115.96197");
        // List order follows the variable numbers, with map0 first and map23 last, so any
        // index-based use depends on this sequence.
        list.add(map0);
        list.add(map1);
        list.add(map2);
        list.add(map3);
        list.add(map4);
        list.add(map5);
        list.add(map6);
        list.add(map7);
        list.add(map8);
        list.add(map9);
        list.add(map10);
        list.add(map11);
        list.add(map12);
        list.add(map13);
        list.add(map14);
        list.add(map15);
        list.add(map16);
        list.add(map17);
        list.add(map18);
        list.add(map19);
        list.add(map20);
        list.add(map21);
        list.add(map22);
        list.add(map23);

        return list;
    }
}
