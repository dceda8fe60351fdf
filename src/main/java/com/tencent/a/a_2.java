package com.tencent.a;

/**
* 异步操作结果的回调接口。
*/
public interface a_2 {
    /**
     * 操作完成时回调。
     * @param response 返回的数据
     */	

    void a(Object response);
    
    /**
	 * 异步接口通用 返回错误码相关信息
	 * @param uiError UiError
	 */    
	public void a(c_2 uiError);    

    /**
     * 不带结果也不带错误的回调。
     */
    public void a();

}
