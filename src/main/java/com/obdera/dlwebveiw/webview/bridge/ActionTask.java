/*
 * Abstract unit of work; each subclass supplies its action through execute().
 */
package com.obdera.dlwebveiw.webview.bridge;

public abstract class ActionTask {
    public abstract void execute();
}
