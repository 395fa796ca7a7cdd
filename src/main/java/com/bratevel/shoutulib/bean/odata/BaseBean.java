/*
 * Serializable base whose getFiled builds a query's field list from the public fields by
 * reflection. getShowName and getModuleid return null, for subclasses to override.
 */
package com.bratevel.shoutulib.bean.odata;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Base of the OData records and categories: its public fields name the fields a query fetches.
 */
public class BaseBean implements Serializable {
    /**
     * The public instance fields of the class and its parents, joined by commas (the OData bean's
     * fields), e.g. "Level0,Level1,Tag,id,title,...".
     */
    public String getFiled() {
        StringBuilder builder = new StringBuilder();
        // getFields returns the public fields of this class and its parents, in no fixed order.
        // Statics are skipped, and a comma goes only between names: fields Level0 and Level1 give
        // "Level0,Level1", and no fields give an empty string.
        for (Field field : getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(field.getName());
        }
        return builder.toString();
    }

    /**
     * The name a category shows, for the categories that show another name than their level;
     * null here.
     */
    public String getShowName() {
        return null;
    }

    /**
     * The module a record or category belongs to, for the sources that have modules; null here.
     */
    public String getModuleid() {
        return null;
    }
}
