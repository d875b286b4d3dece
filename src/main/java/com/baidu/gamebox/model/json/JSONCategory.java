/*
 * Holds a game category and its optional sub categories, and passes them between components as a
 * Parcelable. Sub categories are split by their "default" flag. getDefaultCategory picks the first
 * flagged one, or builds one from this category's own name and category. getSubCategories returns
 * all the rest. writeToParcel and CREATOR must keep the same field order. The sub category list
 * travels as a Gson JSON string, and the two totals are not written, so they read back as 0.
 */
package com.baidu.gamebox.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JSONCategory implements Parcelable {
    private final static String TAG = JSONCategory.class.getSimpleName();

    protected String name;
    protected String logo_url;
    protected String logo_small_url;
    /**
     * Boxed so that missing values stay null; getGameNum and getDownloadNum map null to 0.
     */
    protected Integer total_game_num;
    protected Integer total_download_num;
    protected Categories categories;

    protected String category;
    protected String info;
    /**
     * Primitive field, so it defaults to 0 until setNum is called or a parcel is read.
     */
    protected int num;

    public int getGameNum() {
        return total_game_num == null ? 0 : total_game_num;
    }

    public int getDownloadNum() {
        return total_download_num == null ? 0 : total_download_num;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logo_url;
    }

    public String getLogoSmallUrl() {
        return logo_small_url;
    }

    public String getCategory() {
        return category;
    }

    public String getInfo() {
        return info;
    }

    public int getNum() {
        return num;
    }

    /**
     * Sub tabs are shown only when there is more than one non-default sub category.
     */
    public boolean showSubTab() {
        return getSubCategories().size() > 1;
    }

    /**
     * Scans in list order and returns the first flagged entry; for example [A, B(default),
     * C(default)] gives B. The fallback is a fresh object that is not stored, and its flag stays
     * null.
     */
    public Categories.SubCategory getDefaultCategory() {
        Categories.SubCategory category = null;
        if (categories != null && categories.data != null) {
            for (Categories.SubCategory cat : categories.data) {
                if (cat.isDefault()) {
                    category = cat;
                    break;
                }
            }
        }

        if (category == null) {
            category = new Categories.SubCategory();
            category.category = this.category;
            category.name = name;
        }
        return category;
    }

    /**
     * Builds a new list on each call, in list order, keeping every entry whose flag is null or
     * false.
     */
    public ArrayList<Categories.SubCategory> getSubCategories() {
        ArrayList<Categories.SubCategory> subCats
                = new ArrayList<Categories.SubCategory>();
        if (categories != null && categories.data != null) {
            for (Categories.SubCategory category : categories.data) {
                if (!category.isDefault()) {
                    subCats.add(category);
                }
            }
        }
        return subCats;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(logo_url);
        dest.writeString(logo_small_url);
        dest.writeString(category);
        dest.writeString(info);
        dest.writeInt(num);
        // The list is written as its Gson JSON string through Categories.toString.
        if (categories != null) {
            dest.writeString(categories.toString());
        } else {
            // keeps the field count fixed so the reader stays aligned
            dest.writeString(null);
        }
    }

    public static final Creator<JSONCategory> CREATOR
            = new Creator<JSONCategory>() {
        @Override
        public JSONCategory createFromParcel(Parcel source) {
            // Reads in exactly the order that writeToParcel wrote: name, logo_url, logo_small_url,
            // category, info, num, then the categories JSON.
            JSONCategory category = new JSONCategory();
            category.name = source.readString();
            category.logo_url = source.readString();
                    category.logo_small_url = source.readString();
            category.category = source.readString();
            category.info = source.readString();
            category.num = source.readInt();
            String categoriesJson = source.readString();
            // A null string means there were no categories, matching the null that writeToParcel
            // writes.
            category.categories = categoriesJson == null ? null
                    : Categories.createFromString(categoriesJson);
            return category;
        }

        @Override
        public JSONCategory[] newArray(int size) {
            return new JSONCategory[size];
        }
    };

    public void setName(String name) {
        this.name = name;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public void setLogo_small_url(String logo_small_url) {
        this.logo_small_url = logo_small_url;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public static class Categories {

        List<SubCategory> data;

        @Override
        public String toString() {
            // This JSON form is also the parcel format, so changing it breaks createFromString on
            // the reading side.
            Gson mapper = new Gson();
            return mapper.toJson(this);
        }

        public static Categories createFromString(String categories) {
            Gson mapper = new Gson();
            return mapper.fromJson(categories, Categories.class);
        }

        public static class SubCategory {

            String name;
            String category;

            /**
             * Maps the key "default", which can't be a Java field name.
             */
            @SerializedName("default")
            Boolean isDefault;

            public String getName() {
                return name;
            }

            public String getCategory() {
                return category;
            }

            /**
             * A missing or null flag counts as not default.
             */
            boolean isDefault() {
                return isDefault != null && isDefault;
            }

        }

    }
}
