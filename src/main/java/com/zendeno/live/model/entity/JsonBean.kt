package com.zendeno.live.model.entity

/**
 * 省份, from assets/province.json: each city lists its districts in area.
 */
class JsonBean {
    var name: String? = null
    var city: List<CityBean>? = null

    class CityBean {
        var name: String? = null
        var area: List<String>? = null
    }
}
