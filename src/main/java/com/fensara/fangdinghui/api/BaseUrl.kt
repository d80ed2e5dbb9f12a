package com.fensara.fangdinghui.api

/**
 * Holds no state; the Kotlin object serves only as a namespace for the constants.
 */
object BaseUrl {
    /**
     * RetrofitHelper passes this root to baseUrl when the fangdinghui.baseUrl system property is
     * unset. Retrofit rejects a base URL whose path lacks the trailing slash.
     */
    const val BASE_START_URL = "https://housing-app.example/"
    const val BASE_H5_URL = "https://h5.housing-app.example/"
    //获取首页banner的集合
    const val getHomeBannerList="api/v1.0/bunner/list"
    //查询获取IMSign
    const val queryIMSign="api/v1.0/im/usersig"
    //登录方法
    const val login="api/v1.0/login"
    //保存会员和游客的个人信息
    const val savecustomer="api/v1.0/customer/savecustomer"
    //查询经纪人信息
    const val queryagencyInfo="api/v1.0/customer/agancy/{customer_id}"
    //新房列表(有条件)查询
    const val newhouseList="api/v1.0/newhouse/page"
    //获取单独新方的详细信息
    const val newhouseDetails="api/v1.0/newhouse/details/{house_id}"
    //出租列表(有条件)查询
    const val renthouseList="api/v1.0/renthouse/page"
    //出租发布条件查询
    const val renthouseCondition="api/v1.0/renthouse/condition"
    //发布出租房源
    const val saveRentHouse="api/v1.0/renthouse/save2"
    //查询会员统计信息
    const val queryStatistics="api/v1.0/customer/statistics/{customer_id}"
    //二手发布房源
    const val saveSecondhouse="api/v1.0/secondhouse/save"
    //我的二手房发布列表
    const val mySecondhouse="api/v1.0/secondhouse/publish/page/{customer_id}"
    //查询经纪人认证信息
    const val queryagency="api/v1.0/customer/authentication/{customer_id}"
    //保存认证经纪人信息
    const val saveagency="api/v1.0/customer/saveagency"

    //新方获取img验证码
    const val getImageKaptcha="api/v1.0/picture/{phone}"
    //短信发送接口
    const val sendmessage="api/v1.0/message/sendmessage/{phone}"

    //通过城市名称获取行政地区list
    const val cityRegions="api/v1.0/city/regions"
    //我关注的出租信息列表
    const val myGuanZuRenthouseList="api/v1.0/renthouse/watch/page/{customer_id}"
    //出租房源详情
    const val renthouseDetails="api/v1.0/renthouse/details/{house_id}"
    //二手房源详情
    const val secondhouseDetails="api/v1.0/secondhouse/details/{house_id}"
    //房源附近小区列表（二手房）
    const val secondhouseLike="api/v1.0/secondhouse/like/page/{house_id}"
    //获取首页热门小区列表
    const val selectHotEstate="api/v1.0/estate/hots"
    //小区名称模糊搜索
    const val selectEstate="api/v1.0/estate/estates"
    //官方网站 关于我们
    const val aboutMe="api/v1.0/bunner/about"
    //获取出租查询枚举
    const val queryEnum="api/v1.0/enum/query/rentenums"
    //异步上传文件
    const val uploadFile="api/v1.0/file/image"
    //提交反馈问题
    const val saveadvise="api/v1.0/advise/save"
    //新房列表
    const val newhouseestatecount="api/v1.0/newhouse/estatecount"
    /**
     * Takes the same filter map body as newhouseList but no per_page or page_index query, so each
     * call sends one unpaged request.
     */
    const val newhousetowncount="api/v1.0/newhouse/towncount"
    const val newhouseregioncount="api/v1.0/newhouse/regioncount"
    //出租房列表
    const val renthouseestatecount="api/v1.0/renthouse/estatecount"
    /**
     * The rental count paths pair with renthouseList in the same way: the filter map goes in the
     * body, with no paging and no token header.
     */
    const val renthousetowncount="api/v1.0/renthouse/towncount"
    const val renthouseregioncount="api/v1.0/renthouse/regioncount"
    //二手房列表
    const val secondhouseList="api/v1.0/secondhouse/page"
    /**
     * Like the other two groups, these counts post only the filter map, while secondhouseList
     * above also takes per_page and page_index.
     */
    const val secondhouseestatecount="api/v1.0/secondhouse/estatecount"
    const val secondhousetowncount="api/v1.0/secondhouse/towncount"
    const val secondhouseregioncount="api/v1.0/secondhouse/regioncount"
    //添加关注
    const val addGuanZhu="api/v1.0/house/watch/{customer_id}/{house_id}"
    //修改房源状态

    const val  renthouseChangeStatus="api/v1.0/house/status/{house_id}"
    //修改房源交易状态
    const val  renthouseChangeJiaoYiStatus="api/v1.0/house/dealstatus/{house_id} "


    //我关注的新方信息列表
    const val myGuanZuXinFang="api/v1.0/newhouse/watch/page/{customer_id}"
    //我关注的二手信息列表
    const val myGuanZuSecondhouse="api/v1.0/secondhouse/watch/page/{customer_id}"
    //租房信息推荐列表
    const val renthouseLike="api/v1.0/renthouse/like/page/{house_id}"
    //新房房源附近小区列表
    const val newhouseLike="api/v1.0/newhouse/like/page/{house_id}"
    //我的出租发布列表
    const val myrenthouseList="api/v1.0/renthouse/publish/page/{customer_id}"
    //获取发布出租枚举
    const val getFaBuEnum="api/v1.0/enum/rentenums"
    //获取配套设施
    const val getEnumfacilities="api/v1.0/enum/facilities"
    //获取二手手房发布枚举
    const val getFaBuErShouEnum="api/v1.0/enum/save/secondenums"
    //获取新房查询枚举
    const val getChaXunXinEnum="api/v1.0/enum/query/newenums"
    //获取二手房查询枚举
    const val getChaXunErShouEnum="api/v1.0/enum/query/secondenums"
    //获得城市树形列表
    const val getCityTree="api/v1.0/city/tree"


    //下单，生成订单字符串
    const val queryOrderstring="api/v1.0/order/orderstring"
    //VIP会员卡列表
    const val vipCardList="api/v1.0/order/packages/{customer_id}"
    //判断个人是否能够发布房源信息
    const val enableFaBu="api/v1.0/order/enable/limit/status/{customer_id}"
}
