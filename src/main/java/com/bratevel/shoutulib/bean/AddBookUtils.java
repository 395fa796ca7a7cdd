/*
 * Wraps the server calls for the cloud bookshelf and the reading history, all under
 * ServerUrl.BASEURL plus "/user". Each public method builds a GET URL from an ODataBaseBean's id
 * and orgCreator, and some methods also add its title, cover and creator. The URL is sent
 * asynchronously through the shared OkHttpUtil3 client, and the outcome comes back only through an
 * OnLoadListen or OngetListListen callback, never as a return value. Adding or removing a shelf
 * entry also posts a sticky EventAddBook on the default EventBus. getzytypeByorgCreator supplies
 * the zytype parameter, which only the add request sends.
 */
package com.bratevel.shoutulib.bean;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.bratevel.shoutulib.base.ShoutuApplication;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.okhttp.MyCallBack;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.url.ServerUrl;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AddBookUtils {
    /**
     * Common prefix for every endpoint below; each method appends its own path and query string to
     * it.
     */
    private static final String ROOTURL = ServerUrl.BASEURL + "/user" ;
    //加入书架
    public static void addBook(ODataBaseBean bean, final OnLoadListen onLoadListen){
        // Title, cover and creator are URL encoded so that the request carries them exactly as
        // the bean holds them. The creator parameter is added only when it is
        // non-empty.
        String url = ROOTURL+"/cloud/add?id="
                +bean.id
                +"&orgCreator="
                +bean.orgCreator
                +"&title="
                +Uri.encode(bean.title)
                +"&zytype="
                +getzytypeByorgCreator(bean.orgCreator)
                +"&cover="
                +Uri.encode(bean.getCover())
                +(TextUtils.isEmpty(bean.creator)?"":("&creator="+Uri.encode(bean.creator)));

        // The request is a plain GET built from the shared OkHttpUtil3 builder, so every parameter
        // travels in the query string.
        Request request = OkHttpUtil3.getInstance()
                .getCommonBuilder()
                .url(url)
                .get()
                .build();
        // enqueue makes the call asynchronous: addBook returns at once, and the caller learns the
        // outcome only through onLoadListen.
        OkHttpUtil3.getInstance()
                .getClient()
                .newCall(request)
                .enqueue(new MyCallBack<AddBookBean>(AddBookBean.class) {
                    @Override
                    public void onSucceed(AddBookBean result, Response response) {
                        // A parsed response counts as added only when isSuccess() is true; every
                        // other outcome ends in onAddfiled.
                        if(result.isSuccess()){
                            // The event is posted sticky, so a subscriber that registers after
                            // this point still receives the latest EventAddBook. It is posted
                            // before the listener is told of success.
                            EventBus.getDefault().postSticky(new EventAddBook());
                            onLoadListen.onAddsucceed();
                        }else {
                            // When the server answers with code "601", its own message is shown to
                            // the user; any other rejection shows the fixed text "加入失败".
                            if(result!=null&&"601".equals(result.getCode())){
                                Toast.makeText(ShoutuApplication.getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(ShoutuApplication.getContext(), "加入失败", Toast.LENGTH_SHORT).show();
                            }
                            onLoadListen.onAddfiled();
                        }
                    }

                    @Override
                    public void onMyFailure(Call call, IOException e) {
                        // A transport failure reaches onAddfiled without any toast, unlike a
                        // rejected response above.
                        onLoadListen.onAddfiled();
                    }
                });
    }



    //移除书架
    public static void delectBook(ODataBaseBean bean, final OnLoadListen onLoadListen) {

        // Removal sends only the id and orgCreator pair, the same key that addBook sends.
        String url = ROOTURL+"/cloud/delete?id="
                +bean.id
                +"&orgCreator="
                +bean.orgCreator;

        Request request = OkHttpUtil3.getInstance()
                .getCommonBuilder()
                .url(url)
                .get()
                .build();
        OkHttpUtil3.getInstance()
                .getClient()
                .newCall(request)
                .enqueue(new MyCallBack<AddBookBean>(AddBookBean.class) {
                    @Override
                    public void onSucceed(AddBookBean result, Response response) {
                        if(result.isSuccess()){
                            // Deleting posts the same EventAddBook as adding, so one sticky event
                            // type signals any change to the cloud shelf.
                            EventBus.getDefault().postSticky(new EventAddBook());
                            onLoadListen.onAddsucceed();
                        }else {
                            // A rejected removal shows no toast, unlike a rejected add.
                            onLoadListen.onAddfiled();
                        }
                    }

                    @Override
                    public void onMyFailure(Call call, IOException e) {
                        onLoadListen.onAddfiled();
                    }
                });



    }


    //云书架列表
    public static void getBookList(final OngetListListen onLoadListen){
        // The shelf is fetched as a single page of up to 1000 entries starting at 1; entries
        // beyond that are never requested.
        String url = ROOTURL+"/cloud/list?start=1&length=1000";
        Request request = OkHttpUtil3.getInstance()
                .getCommonBuilder()
                .url(url)
                .get()
                .build();
        OkHttpUtil3.getInstance()
                .getClient()
                .newCall(request)
                .enqueue(new MyCallBack<AddBookListBean>(AddBookListBean.class) {
                    @Override
                    public void onSucceed(AddBookListBean bean, Response response) {
                        if(bean.isSuccess()){
                            // Whatever getData() returns is passed straight to onGetsucceed; no
                            // empty check is made here.
                            onLoadListen.onGetsucceed(bean.getData());
                        }else {
                            onLoadListen.onGetfiled();
                        }
                    }

                    @Override
                    public void onMyFailure(Call call, IOException e) {
                        onLoadListen.onGetfiled();
                    }
                });
    }



    //判断是否已经在云书架的接口
    public static void getBook(ODataBaseBean bean, final OnLoadListen onLoadListen){
        // Asks whether the book identified by orgCreator and id is already on the cloud shelf; the
        // answer comes back through the OnLoadListen callbacks.
        String url = ROOTURL+"/cloud/issynchro?orgCreator="+bean.orgCreator+"&id="+bean.id;
        Request request = OkHttpUtil3.getInstance()
                .getCommonBuilder()
                .url(url)
                .get()
                .build();
        OkHttpUtil3.getInstance()
                .getClient()
                .newCall(request)
                .enqueue(new MyCallBack<AddBookBean>(AddBookBean.class) {
                    @Override
                    public void onSucceed(AddBookBean result, Response response) {
                        // Here onAddsucceed means the book is already on the shelf. It needs both
                        // a successful response and data marked synchro; a successful response
                        // with isSynchro() false goes to onAddfiled.
                        if(result.isSuccess()&&result.getData().isSynchro()){
                            onLoadListen.onAddsucceed();
                        }else {
                            onLoadListen.onAddfiled();
                        }
                    }

                    @Override
                    public void onMyFailure(Call call, IOException e) {
                        onLoadListen.onAddfiled();
                    }
                });
    }




    //阅读的时候添加beginread
    public static void BeginRead(ODataBaseBean bean, final OnLoadListen onLoadListen) {
        // Records the book in the browse history with the same id, orgCreator, encoded title and
        // cover as addBook, but without zytype or creator.
        String url = ROOTURL+"/zybrowse/add?id="
                +bean.id
                +"&orgCreator="
                +bean.orgCreator
                +"&title="
                +Uri.encode(bean.title)
                +"&cover="
                +Uri.encode(bean.getCover());
        Request request = OkHttpUtil3.getInstance()
                .getCommonBuilder()
                .url(url)
                .get()
                .build();
        OkHttpUtil3.getInstance()
                .getClient()
                .newCall(request)
                .enqueue(new MyCallBack<AddBookBean>(AddBookBean.class) {
                    @Override
                    public void onSucceed(AddBookBean result, Response response) {
                        // No EventAddBook is posted here, so history writes do not notify shelf
                        // subscribers.
                        if(result.isSuccess()){
                            onLoadListen.onAddsucceed();
                        }else {
                            onLoadListen.onAddfiled();
                        }
                    }

                    @Override
                    public void onMyFailure(Call call, IOException e) {
                        onLoadListen.onAddfiled();
                    }
                });
    }


    //  获取阅读记录
    public static void getReadList(final OngetListListen onLoadListen){
        // Only the first six history entries are requested.
        String url = ROOTURL+"/zybrowse/list?start=1&length=6";
        Request request = OkHttpUtil3.getInstance()
                .getCommonBuilder()
                .url(url)
                .get()
                .build();
        OkHttpUtil3.getInstance()
                .getClient()
                .newCall(request)
                .enqueue(new MyCallBack<AddBookListBean>(AddBookListBean.class) {
                    @Override
                    public void onSucceed(AddBookListBean bean, Response response) {
                        if(bean.isSuccess()){
                            onLoadListen.onGetsucceed(bean.getData());
                        }else {
                            onLoadListen.onGetfiled();
                        }
                    }

                    @Override
                    public void onMyFailure(Call call, IOException e) {
                        onLoadListen.onGetfiled();
                    }
                });
    }




    //根据orgcreate获取zytype
    public static int getzytypeByorgCreator(int orgCreator){
        // Any orgCreator not listed in the switch, such as -1 or 10, leaves the result at 0.
        int zytype = 0;
        switch (orgCreator){
            case 0:
                zytype = 3;
                break;
            case 1:
                zytype = 5;
                break;
            case 2:
                zytype = 4;
                break;
            case 3:
            // Grouped cases share one value: orgCreator 3 or 4 gives 2, and 5, 6 and 8 all give 1.
            // Other pairs also collide, such as 1 and 9 both giving 5, and 2 and 7 both giving 4,
            // so zytype alone cannot recover orgCreator.
            case 4:
                zytype = 2;
                break;
            case 5:
            case 6:
                zytype = 1;
                break;
            case 7:
                zytype = 4;
                break;
            case 8:
                zytype = 1;
                break;
            case 9:
                zytype = 5;
                break;
        }
        return zytype;
    }



    //接口
    public interface OnLoadListen{
        /**
         * Called on a positive outcome; for getBook it means the book is already on the shelf.
         */
        void onAddsucceed();
        /**
         * Called on a rejected response or on a network failure.
         */
        void onAddfiled();
    }

    public interface OngetListListen{
        /**
         * Receives the parsed list from getBookList or from getReadList.
         */
        void onGetsucceed(List<ODataBaseBean> data);
        void onGetfiled();
    }


}
