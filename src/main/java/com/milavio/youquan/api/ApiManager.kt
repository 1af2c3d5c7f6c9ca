/*
 * Fetches goods data from two sources and hands results to UI callbacks on the main thread. One
 * source returns HTML pages that DataokeJsoupHelper parses into GoodsBean lists; the other returns
 * JSON that Gson converts into response objects. Both Retrofit services share one OkHttpClient,
 * whose interceptor adds query parameters only to requests bound for the API host. Each public
 * method builds an Rx chain that runs network and parsing on the io scheduler, maps errors through
 * ExceptionFunction, and is disposed when the given lifecycle owner reaches ON_DESTROY. The first
 * HTML index page is also written to preferences, and getMainIndexDataFromCache reads it back.
 */
package com.milavio.youquan.api

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.content.Context

import com.google.gson.Gson
import com.milavio.android.support.base.BaseFragment
import com.milavio.android.support.utils.AppUtils
import com.milavio.android.support.utils.LogUtils
import com.milavio.android.support.utils.PreferenceUtils
import com.milavio.youquan.bean.GoodsBean
import com.milavio.youquan.bean.response.DataokeGoodsDeatilResponse
import com.milavio.youquan.bean.response.DataokeIndexResponse
import com.milavio.youquan.retrofit2.exception.ApiException
import com.milavio.youquan.retrofit2.exception.ServerException
import com.milavio.youquan.retrofit2.function.ExceptionFunction
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.jsoup.Jsoup

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The constructor is private, so callers reach the single shared client through instance; it also
 * stores no mutable state after init, and every request method is independent of the others.
 */
class ApiManager private constructor() {

    /**
     * 用Jsoup解析返回的数据
     */
    private val dataokeJsoupApi: DataokeJsoupApi
    /**
     * Gson-backed service rooted at apiUrl; its requests are the ones that receive appkey and v
     * from the interceptor.
     */
    private val dataokeApi: DataokeApi

    init {
        // 站点与接口地址可由系统属性 dataoke.site.url / dataoke.api.url 改指（如本地替身），默认真实地址
        val siteUrl = System.getProperty("dataoke.site.url", "https://demo.dataoke.com")
        // If the property holds a malformed URL, HttpUrl.parse yields null and the non-null
        // assertion throws while the singleton is being created.
        val apiUrl = HttpUrl.parse(System.getProperty("dataoke.api.url", "https://api.dataoke.com"))!!

        val builder = OkHttpClient.Builder()
        builder.readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
        builder.writeTimeout(TIMEOUT_WRITE, TimeUnit.SECONDS)
        builder.connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS)
        //log拦截器
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        // This logger is added before the parameter interceptor, so it runs first and logs the
        // request before appkey and v are appended.
        builder.addInterceptor(interceptor)
        //添加统一参数（各个地址需要加的参数不同）
        builder.addInterceptor { chain ->
            val originalRequest = chain.request()
            // Only requests to the API base URL's host and port (api.dataoke.com by default) get
            // appkey and v=2 appended. The Jsoup API's site (demo.dataoke.com by default) goes
            // through unchanged.
            val requestHost = originalRequest.url().host()
            val requestBuilder = chain.request().newBuilder()
            //对各个地址处理
            if (apiUrl.host() == requestHost && apiUrl.port() == originalRequest.url().port()) {
                val httpUrl = originalRequest.url().newBuilder()
                        .addEncodedQueryParameter("appkey", "YOUR_APP_KEY")
                        .addEncodedQueryParameter("v", "2")
                requestBuilder.url(httpUrl.build())
            }
            LogUtils.d("Okhttp", "Okhttp request host : ${originalRequest.url().host()}")

            chain.proceed(requestBuilder.build())
        }
        //构建okhttpClient

        val okhttpClient = builder.build()

        /**
         * 初始化另一套API
         */
        dataokeJsoupApi = Retrofit.Builder()
                .client(okhttpClient)
                .addConverterFactory(StringConverterFactory.create())
                .baseUrl(siteUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(DataokeJsoupApi::class.java)
        // Shares okhttpClient with the Jsoup service, so the timeouts, logging and parameter
        // interceptor apply to both.
        dataokeApi = Retrofit.Builder()
                .client(okhttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(apiUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(DataokeApi::class.java)
    }


    /**
     * The nested object is initialized on first access, which defers building the clients until
     * the singleton is first used.
     */
    private object Holder {
        val INSTANCE = ApiManager()
    }

    companion object {
        private val TIMEOUT_READ: Long = 30
        private val TIMEOUT_WRITE: Long = 30
        private val TIMEOUT_CONNECTION: Long = 15

        /**
         * Delegates to Holder.INSTANCE, so every read returns the same ApiManager.
         */
        val instance: ApiManager by lazy { Holder.INSTANCE }
    }

    /**
     * 获取首页的缓存，如果获取到不为空，就调用onSuccessListener
     */
    fun getMainIndexDataFromCache(context: Context, onSuccessListener: (ArrayList<GoodsBean>?, ArrayList<GoodsBean>) -> Unit, owner: LifecycleOwner) {
        // Starts a chain just so the preference read and Gson parse run on the io scheduler
        // instead of the caller's thread.
        Observable.just(context)
                .map {
                    val json = PreferenceUtils.getString(context, "sp_api_cache", "key_index_data", "")
                    val data = Gson().fromJson(json, DataokeIndexResponse::class.java)
                    // Missing cached data is turned into an error; the empty error handler below
                    // swallows it, so onSuccessListener is simply not called.
                    if (data == null) {
                        throw ApiException(-1, "")
                    } else {
                        data
                    }
                }
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindUntilEvent(owner, Lifecycle.Event.ON_DESTROY)
                .subscribe(
                        { onSuccessListener(it.bannerData, it.data) },
                        {}
                )
    }

    /**
     * 获取首页数据
     * page<=1 是加载首页，page>1是加载更多
     * jsoup的解析是针对结构化的html数据来解析的，数据改动了这个就会出问题，要注意
     */
    fun getMainData(baseFragment: BaseFragment, page: Int,
                    onSuccessListener: (ArrayList<GoodsBean>?, ArrayList<GoodsBean>) -> Unit,
                    onFailListener: (Int, String) -> Unit) {
        // Any page value of 1 or lower, including 0 or negatives, loads the index rather than a
        // numbered page.
        val observable = (if (page <= 1) {
            dataokeJsoupApi.getIndex()
        } else {
            dataokeJsoupApi.getIndexPage(page)
        }).map {
            //解析html
            val doc = Jsoup.parse(it)
            //解析获得商品数据
            val array = DataokeJsoupHelper.getData(doc)
            //只有首页才会获取bannerdata
            // Only the first page has banners. Later pages pass null as bannerData.
            if (page <= 1) {
                // Only this branch parses banners, so bannerData is non-null solely for the first
                // page.
                DataokeIndexResponse(DataokeJsoupHelper.getIndexBannerData(doc), array)
            } else {
                DataokeIndexResponse(null, array)
            }
        }.map {
            //缓存首页数据
            if (page <= 1) {
                // The cache write happens inside the io-thread chain before the subscriber sees
                // the data; if it throws, the whole call reports failure instead of success.
                val indexCacheDataString = Gson().toJson(it)
                PreferenceUtils.putString(AppUtils.appContext, "sp_api_cache", "key_index_data", indexCacheDataString)
            }
            it
        }
        // Errors from fetching, parsing or caching are converted by ExceptionFunction before
        // reaching postApiError on the main thread.
        observable.onErrorResumeNext(ExceptionFunction())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindUntilEvent(baseFragment, Lifecycle.Event.ON_DESTROY)
                .subscribe({
                    onSuccessListener(it.bannerData, it.data)
                }) {
                    postApiError(onFailListener, it)
                }
    }

    /**
     * 获取二级页面数据
     * 结构与首页相同，用相同HELPer即可
     */
    fun getTypeList(baseFragment: BaseFragment, typeId: String, page: Int,
                    onSuccessListener: (ArrayList<GoodsBean>) -> Unit,
                    onFailListener: (Int, String) -> Unit) {
        // The sort order is read once when the call is made, so a later change in ListOrderManager
        // only affects the next request.
        val sort = ListOrderManager.instance.order
        val observable = dataokeJsoupApi.getTypeList(typeId, page, sort)
                .map { DataokeJsoupHelper.getData(Jsoup.parse(it)) }
        observable.onErrorResumeNext(ExceptionFunction())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindUntilEvent(baseFragment, Lifecycle.Event.ON_DESTROY)
                .onErrorResumeNext(ExceptionFunction())
                .subscribe({ onSuccessListener(it) }, { postApiError(onFailListener, it) })
    }

    /**
     * 获取九块九的数据（同样的html解析方法）
     */
    fun getNineList(baseFragment: BaseFragment, typeId: String, page: Int,
                    onSuccessListener: (ArrayList<GoodsBean>) -> Unit,
                    onFailListener: (Int, String) -> Unit) {
        // Same HTML parsing as the type list but with no sort parameter.
        val observable = dataokeJsoupApi.getNineList(typeId, page)
                .map { DataokeJsoupHelper.getData(Jsoup.parse(it)) }
        observable.onErrorResumeNext(ExceptionFunction())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindUntilEvent(baseFragment, Lifecycle.Event.ON_DESTROY)
                .onErrorResumeNext(ExceptionFunction())
                .subscribe({ onSuccessListener(it) }, { postApiError(onFailListener, it) })
    }

    /**
     * 获取搜索页面的信息
     */
    fun getSearchList(owner: LifecycleOwner, keyWord: String, page: Int,
                      onSuccessListener: (ArrayList<GoodsBean>) -> Unit,
                      onFailListener: (Int, String) -> Unit) {
        // Search pages use getSearchList rather than getData, so their HTML is parsed by a
        // different routine.
        val sort = ListOrderManager.instance.order
        val observable = dataokeJsoupApi.getSearchList(keyWord, page, sort)
                .map { DataokeJsoupHelper.getSearchList(Jsoup.parse(it)) }
        observable.onErrorResumeNext(ExceptionFunction())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindUntilEvent(owner, Lifecycle.Event.ON_DESTROY)
                .onErrorResumeNext(ExceptionFunction())
                .subscribe({ onSuccessListener(it) }, { postApiError(onFailListener, it) })
    }

    /**
     * 获取大家都在领的列表
     */
    fun getPopularList(owner: LifecycleOwner,
                       onSuccessListener: (ArrayList<GoodsBean>) -> Unit,
                       onFailListener: (Int, String) -> Unit) {
        val observable = dataokeApi.getPopularListDetail()
                .map {
                    val arrayList = ArrayList<GoodsBean>()
                    // A JSON response with a null result becomes a ServerException so the caller
                    // gets onFailListener instead of an empty list.
                    if (it.result == null) throw ServerException(-1, "获取数据失败")
                    arrayList.addAll(it.result!!)
                    arrayList
                }
        observable.onErrorResumeNext(ExceptionFunction())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindUntilEvent(owner, Lifecycle.Event.ON_DESTROY)
                .onErrorResumeNext(ExceptionFunction())
                .subscribe({ onSuccessListener(it) }, { postApiError(onFailListener, it) })
    }

    /**
     * 获取热销单品的数据
     */
    fun getSaleList(owner: LifecycleOwner,
                    onSuccessListener: (ArrayList<GoodsBean>) -> Unit,
                    onFailListener: (Int, String) -> Unit) {
        // Same conversion as getPopularList, copying the result into a new ArrayList for the
        // callback.
        val observable = dataokeApi.getSaleListDetail()
                .map {
                    val arrayList = ArrayList<GoodsBean>()
                    if (it.result == null) throw ServerException(-1, "获取数据失败")
                    arrayList.addAll(it.result!!)
                    arrayList
                }
        observable.onErrorResumeNext(ExceptionFunction())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindUntilEvent(owner, Lifecycle.Event.ON_DESTROY)
                .onErrorResumeNext(ExceptionFunction())
                .subscribe({ onSuccessListener(it) }, { postApiError(onFailListener, it) })
    }

    /**
     * 获取商品详情数据，包括推荐数据
     */
    fun getGoodsDetail(owner: LifecycleOwner, id: String,
                       onSuccessListener: (GoodsBean, ArrayList<GoodsBean>) -> Unit,
                       onFailListener: (Int, String) -> Unit) {

        // The detail and recommendations come from different services: recommendations from parsed
        // HTML, the detail from JSON.
        val recommendListObservable =
                dataokeJsoupApi.getRecommendList(id)
                        .map { DataokeJsoupHelper.getRecommendList(Jsoup.parse(it)) }
        val goodsDetailObservable = dataokeApi.getGoodsDetail(id)
                .map {
                    LogUtils.d("okhttp", it.toString())
                    it.result ?: throw ServerException(-1, "获取数据失败")
                }
        // zip emits only once both requests have produced a value; if either fails, the combined
        // stream fails and no partial result is delivered.
        val observable = Observable.zip(
                goodsDetailObservable,
                recommendListObservable,
                BiFunction<GoodsBean, ArrayList<GoodsBean>, DataokeGoodsDeatilResponse> { t1,
                                                                                          t2 ->
                    DataokeGoodsDeatilResponse(t1, t2)
                }
        )
        // Unlike the other methods, failures here bypass postApiError and always report code 1
        // with a fixed message, whatever the cause.
        observable.onErrorResumeNext(ExceptionFunction())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindUntilEvent(owner, Lifecycle.Event.ON_DESTROY)
                .subscribe({ response ->
                    if (response != null) {
                        onSuccessListener(response.goodsBean, response.recommendData)
                    } else {
                        onFailListener(1, "加载数据失败")
                    }
                }) {
                    it.printStackTrace()
                    LogUtils.d("okhttp", "error : ${it.localizedMessage}")
                    // The stack trace and message are only logged; the caller cannot tell a
                    // network error from a missing result.
                    onFailListener(1, "加载数据失败")
                }
    }

}
