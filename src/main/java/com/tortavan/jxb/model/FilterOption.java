/*
 * Holds a filter choice with an id and a display name, parsed from JSON or built as the "全部"
 * entry. Equality and hashing use only the id.
 */
package com.tortavan.jxb.model;

import java.io.Serializable;

import org.json.JSONObject;

public class FilterOption implements Serializable {
    public String id;
    public String name;

    public FilterOption() {

    }

    public FilterOption(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
    }

    public static FilterOption createAll() {
        FilterOption model = new FilterOption();
        // The empty id marks the catch-all option; any other option whose id is also empty
        // compares equal to it.
        model.id = "";
        model.name = "全部";
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FilterOption that = (FilterOption) o;

        // Names are not compared, so lists and sets treat two options with the same id as the same
        // option.
        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
