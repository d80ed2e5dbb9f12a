/*
 * Declares the whole HTTP contract that RetrofitHelper.getServer turns into a live client through
 * Retrofit.create. Each annotation pairs a BaseUrl path with the method, and Retrofit builds the
 * request from the parameter annotations: @Path fills a braced segment, @Query appends a query
 * pair, @Header adds a header, and @Body is serialized to JSON by the Gson converter registered in
 * RetrofitHelper. The Observable type comes from the RxJava 1 call adapter also registered there,
 * so any other return type needs an adapter that supports it. All parameters are non-null Kotlin
 * types, so Kotlin callers cannot pass null into these requests.
 */
package com.fensara.fangdinghui.api

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable

/**
 * Every call returns Observable<ResponseBody>, so each caller parses the JSON itself. The request
 * runs only when the Observable is subscribed, and again for each subscription. Methods that take
 * a token send it in a "token" header rather than a query parameter. Map bodies are declared
 * without wildcards, which Retrofit can't resolve.
 */
@JvmSuppressWildcards
interface RetrofitService {

    /**
     * No token header: this call and the other unauthenticated ones send only the JSON body or
     * query values.
     */
    @POST(BaseUrl.login)
    fun login(@Body map: Map<String, Any>):Observable<ResponseBody>

    @GET(BaseUrl.getHomeBannerList)
    fun getHomeBannerList(): Observable<ResponseBody>

    @GET(BaseUrl.queryIMSign)
    fun queryIMSign(@Header("token") token: String): Observable<ResponseBody>

    /**
     * The token rides in the header while the profile fields travel as the JSON body, where Gson
     * writes each map entry as one property.
     */
    @POST(BaseUrl.savecustomer)
    fun savecustomer(@Body map: Map<String, Any>,@Header("token") token: String):Observable<ResponseBody>

    /**
     * The Int is written as text into {customer_id}, so customer_id 7 requests
     * api/v1.0/customer/agancy/7.
     */
    @GET(BaseUrl.queryagencyInfo)
    fun queryagencyInfo(@Path("customer_id") customer_id:Int,@Header("token") token: String): Observable<ResponseBody>


    /**
     * Filters go in the JSON body and paging goes in the query string. For example, per_page 10
     * with page_index 1 appends ?per_page=10&page_index=1 to api/v1.0/newhouse/page.
     */
    @POST(BaseUrl.newhouseList)
    fun newhouseList(@Body map: Map<String, Any>,@Query("per_page") per_page:Int,@Query("page_index") page_index:Int): Observable<ResponseBody>
    /**
     * house_id is a String here, while the status-change methods take an Int; Retrofit converts
     * either to text for the path.
     */
    @GET(BaseUrl.newhouseDetails)
    fun newhouseDetails(@Path("house_id") house_id:String,@Query("customer_id") customer_id:Int): Observable<ResponseBody>

    @POST(BaseUrl.renthouseList)
    fun renthouseList(@Body map: Map<String, Any>,@Query("per_page") per_page:Int,@Query("page_index") page_index:Int): Observable<ResponseBody>


    @GET(BaseUrl.renthouseCondition)
    fun renthouseCondition(): Observable<ResponseBody>


    @POST(BaseUrl.saveRentHouse)
    fun saveRentHouse(@Body map: Map<String, Any>,@Header("token") token: String): Observable<ResponseBody>


    @GET(BaseUrl.queryStatistics)
    fun queryStatistics(@Path("customer_id") customer_id:Int): Observable<ResponseBody>

    @POST(BaseUrl.saveSecondhouse)
    fun saveSecondhouse(@Body map: Map<String, Any>,@Header("token") token: String): Observable<ResponseBody>


    /**
     * resource is sent as a String query value, unlike enableFaBu, where the same name takes an
     * Int.
     */
    @GET(BaseUrl.mySecondhouse)
    fun mySecondhouse(@Path("customer_id") customer_id:Int,@Query("resource") resource:String,@Query("per_page") per_page:Int,
                      @Query("page_index") page_index:Int,@Header("token") token: String): Observable<ResponseBody>


    @GET(BaseUrl.queryagency)
    fun queryagency(@Path("customer_id") customer_id:Int, @Header("token") token: String): Observable<ResponseBody>

    @POST(BaseUrl.saveagency)
    fun saveagency(@Body map: Map<String, Any>,@Header("token") token: String): Observable<ResponseBody>

    @GET(BaseUrl.getImageKaptcha)
    fun getImageKaptcha(@Path("phone") phone: String): Observable<ResponseBody>

    /**
     * phone fills a path segment, so Retrofit percent-encodes any characters not allowed in a
     * path. pictureCode goes as a query value.
     */
    @GET(BaseUrl.sendmessage)
    fun sendmessage(@Path("phone") phone: String,
                    @Query("pictureCode") pictureCode: String): Observable<ResponseBody>

    @GET(BaseUrl.cityRegions)
    fun cityRegions(@Query("city_name") city_name:String): Observable<ResponseBody>


    @GET(BaseUrl.myGuanZuRenthouseList)
    fun myGuanZuRenthouseList(@Path("customer_id") customer_id:Int,@Query("resource") resource:String,
                              @Query("per_page") per_page:Int,@Query("page_index") page_index:Int,@Header("token") token:String): Observable<ResponseBody>

    @GET(BaseUrl.renthouseDetails)
    fun renthouseDetails(@Path("house_id") house_id:String,@Query("customer_id") customer_id:Int): Observable<ResponseBody>

    @GET(BaseUrl.secondhouseLike)
    fun secondhouseLike(@Path("house_id") house_id: String,@Query("per_page") per_page: Int,
                        @Query("page_index") page_index: Int,@Header("token") token: String): Observable<ResponseBody>
    @GET(BaseUrl.selectHotEstate)
    fun selectHotEstate(): Observable<ResponseBody>

    @GET(BaseUrl.selectEstate)
    fun selectEstate(@Query("city") city: String,
                     @Query("keywords") keywords: String): Observable<ResponseBody>

    @GET(BaseUrl.aboutMe)
    fun aboutMe(): Observable<ResponseBody>

    @GET(BaseUrl.queryEnum)
    fun queryEnum(): Observable<ResponseBody>

    @Multipart
    @POST(BaseUrl.uploadFile)
    fun uploadFile(@Part file: MultipartBody.Part,@Query("customerId") customerId: Int,
                   @Header("token") token:String
    ): Observable<ResponseBody>

    @POST(BaseUrl.saveadvise)
    fun saveadvise(@Body map: Map<String, Any>,
                   @Header("token") token: String): Observable<ResponseBody>



    /**
     * The nine count methods below share one shape: a POST with only the filter map, no paging and
     * no token.
     */
    @POST(BaseUrl.newhouseestatecount)
    fun newhouseestatecount(@Body map: Map<String, Any>): Observable<ResponseBody>

    @POST(BaseUrl.newhousetowncount)
    fun newhousetowncount(@Body map: Map<String, Any>): Observable<ResponseBody>

    @POST(BaseUrl.newhouseregioncount)
    fun newhouseregioncount(@Body map: Map<String, Any>): Observable<ResponseBody>


    @POST(BaseUrl.renthouseestatecount)
    fun renthouseestatecount(@Body map: Map<String, Any>): Observable<ResponseBody>

    @POST(BaseUrl.renthousetowncount)
    fun renthousetowncount(@Body map: Map<String, Any>): Observable<ResponseBody>

    @POST(BaseUrl.renthouseregioncount)
    fun renthouseregioncount(@Body map: Map<String, Any>): Observable<ResponseBody>


    @POST(BaseUrl.secondhouseestatecount)
    fun secondhouseestatecount(@Body map: Map<String, Any>): Observable<ResponseBody>

    @POST(BaseUrl.secondhousetowncount)
    fun secondhousetowncount(@Body map: Map<String, Any>): Observable<ResponseBody>

    @POST(BaseUrl.secondhouseregioncount)
    fun secondhouseregioncount(@Body map: Map<String, Any>): Observable<ResponseBody>

    @GET(BaseUrl.addGuanZhu)
    fun addGuanZhu(@Path("house_id") house_id:String,@Path("customer_id") customer_id:Int,@Query("watch") watch: Boolean,
                   @Header("token") token: String,@Query("type") type: String): Observable<ResponseBody>



    /**
     * The change is made through a GET with query values: status and type reach the server only as
     * query text, with the token in the header.
     */
    @GET(BaseUrl.renthouseChangeStatus)
    fun renthouseChangeStatus(@Path("house_id") house_id:Int,@Header("token") token: String,@Query("type") type: String,@Query("status") status: String ): Observable<ResponseBody>

    /**
     * The Kotlin parameter status is sent under the query name deal_status.
     */
    @GET(BaseUrl.renthouseChangeJiaoYiStatus)
    fun renthouseChangeJiaoYiStatus(@Path("house_id") house_id:Int,@Header("token") token: String,@Query("type") type: String,@Query("deal_status") status:String): Observable<ResponseBody>


    @GET(BaseUrl.myGuanZuXinFang)
    fun myGuanZuXinFang(@Path("customer_id") customer_id:Int,@Query("per_page") per_page:Int,
                        @Query("page_index") page_index:Int,@Header("token") token:String): Observable<ResponseBody>

    @GET(BaseUrl.myGuanZuSecondhouse)
    fun myGuanZuSecondhouse(@Path("customer_id") customer_id:Int,@Query("resource") resource: String,@Query("per_page") per_page:Int,
                            @Query("page_index") page_index:Int,@Header("token") token:String): Observable<ResponseBody>

    /**
     * renthouseLike and newhouseLike mirror secondhouseLike, with house_id in the path, paging in
     * the query and a token header.
     */
    @GET(BaseUrl.renthouseLike)
    fun renthouseLike(@Path("house_id") house_id: String,@Query("per_page") per_page: Int,
                      @Query("page_index") page_index: Int,@Header("token") token: String): Observable<ResponseBody>

    @GET(BaseUrl.newhouseLike)
    fun newhouseLike(@Path("house_id") house_id: String,@Query("per_page") per_page: Int,
                     @Query("page_index") page_index: Int,@Header("token") token: String): Observable<ResponseBody>

    @GET(BaseUrl.myrenthouseList)
    fun myrenthouseList(@Path("customer_id") customer_id:Int,@Query("resource") resource: String, @Query("per_page") per_page:Int,
                        @Query("page_index") page_index:Int,@Header("token") token: String): Observable<ResponseBody>

    /**
     * The method name differs from its constant: getEnum requests BaseUrl.getFaBuEnum.
     */
    @GET(BaseUrl.getFaBuEnum)
    fun getEnum(): Observable<ResponseBody>

    @GET(BaseUrl.getEnumfacilities)
    fun getEnumfacilities(): Observable<ResponseBody>

    @GET(BaseUrl.getFaBuErShouEnum)
    fun getFaBuErShouEnum(): Observable<ResponseBody>

    @GET(BaseUrl.getChaXunErShouEnum)
    fun getChaXunErShouEnum(): Observable<ResponseBody>


    @GET(BaseUrl.getChaXunXinEnum)
    fun getChaXunXinEnum(): Observable<ResponseBody>

    @GET(BaseUrl.getCityTree)
    fun getCityTree(): Observable<ResponseBody>

    @GET(BaseUrl.secondhouseDetails)
    fun secondhouseDetails(@Path("house_id") house_id:String, @Query("customer_id") customer_id:Int): Observable<ResponseBody>

    /**
     * Same request shape as newhouseList and renthouseList, against the second-hand page path.
     */
    @POST(BaseUrl.secondhouseList)
    fun secondhouseList(@Body map: Map<String, Any>,@Query("per_page") per_page:Int,@Query("page_index") page_index:Int): Observable<ResponseBody>


    /**
     * Order creation needs the token, and the body map is the only source of order fields in this
     * request.
     */
    @POST(BaseUrl.queryOrderstring)
    fun queryOrderstring(@Body map: Map<String, Any>, @Header("token") token: String): Observable<ResponseBody>


    @GET(BaseUrl.vipCardList)
    fun vipCardList(@Path("customer_id") customer_id: Int,@Header("token") token: String): Observable<ResponseBody>

    /**
     * resource is an Int here while the list methods send it as a String; both reach the server as
     * query text.
     */
    @GET(BaseUrl.enableFaBu)
    fun enableFaBu(@Path("customer_id") customer_id: Int,@Query("resource") resource: Int,@Header("token") token: String,@Query("house_type") house_type: String): Observable<ResponseBody>
}
