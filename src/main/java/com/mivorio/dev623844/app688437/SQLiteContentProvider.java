/*
 * Abstract ContentProvider base that gives each thread its own Boolean, transactionActive.
 */
package com.mivorio.dev623844.app688437;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {

    private final ThreadLocal<Boolean> transactionActive = new ThreadLocal<Boolean>();

}
