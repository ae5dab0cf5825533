/*
 * Base for HTTP result callbacks whose hooks all do nothing unless a subclass overrides them.
 */
package com.lorleto.mylibrary.httpcallback;

public abstract class HttpCallBack {
    public void  onSuccess(String json){
    };
    public void  onFailure(int errorcde,String json){

    };
    public void  onLoading(Float current){};
}
