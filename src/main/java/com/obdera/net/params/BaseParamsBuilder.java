/*
 * Declares how request parameter maps are built. A request can be keyed by an int URL key or a URL
 * string, and its parameters can come from an existing map or from varargs strings.
 */
package com.obdera.net.params;

import java.util.WeakHashMap;

/**
 * 网络请求参数builder基类
 */
public abstract class BaseParamsBuilder {

    public abstract WeakHashMap<String, Object> getParams(int urlKey, WeakHashMap<String, Object> params);

    public abstract WeakHashMap<String, Object> getParams(String url, WeakHashMap<String, Object> params);

    public abstract WeakHashMap<String, Object> getParamsByVarParam(int url, String... param);

    public abstract WeakHashMap<String, Object> getParamsByVarParam(String url, String... param);
}
