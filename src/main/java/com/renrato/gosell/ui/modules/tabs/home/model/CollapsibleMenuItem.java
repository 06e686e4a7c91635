package com.renrato.gosell.ui.modules.tabs.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrato.gosell.GoSellApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a store menu: a collection of products, a page, a blog, an article or an external
 * link (dataType), with what it points at (dataValue: the collection id, the page's path, the blog
 * or article id, the link). An entry may hold sub-entries, shown folded under it.
 */
public class CollapsibleMenuItem implements Parcelable {

    public static final String TYPE_COLLECTION = "COLLECTION";
    public static final String TYPE_PAGE = "PAGE";
    public static final String TYPE_BLOG = "BLOG";
    public static final String TYPE_ARTICLE = "ARTICLE";
    public static final String TYPE_LINK = "LINK";

    private Long id;
    private String name;
    private Long level;
    private String dataType;
    private String dataValue;
    private List<CollapsibleMenuItem> subItems;

    public CollapsibleMenuItem() {
    }

    protected CollapsibleMenuItem(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        level = (Long) in.readValue(Long.class.getClassLoader());
        dataType = in.readString();
        dataValue = in.readString();
        subItems = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<CollapsibleMenuItem> CREATOR = new Creator<CollapsibleMenuItem>() {
        @Override
        public CollapsibleMenuItem createFromParcel(Parcel in) {
            return new CollapsibleMenuItem(in);
        }

        @Override
        public CollapsibleMenuItem[] newArray(int size) {
            return new CollapsibleMenuItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeValue(level);
        dest.writeString(dataType);
        dest.writeString(dataValue);
        dest.writeTypedList(subItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getLevel() {
        return level;
    }

    public void setLevel(Long level) {
        this.level = level;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    public List<CollapsibleMenuItem> getSubItems() {
        return subItems == null ? new ArrayList<>() : subItems;
    }

    public boolean hasSubItems() {
        return subItems != null && !subItems.isEmpty();
    }

    /**
     * The collection a collection entry shows; 0 for any other entry (the "all products" entry
     * included).
     */
    public long getCollectionId() {
        if (!TYPE_COLLECTION.equals(dataType) || dataValue == null) {
            return 0;
        }
        try {
            return Long.parseLong(dataValue.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The page's address on the store's theme engine: a full URL stays as it is, a page path is put
     * under the engine URL's "/page/".
     */
    public String getUsablePageUrl() {
        if (dataValue == null || dataValue.startsWith("http://") || dataValue.startsWith("https://")) {
            return dataValue;
        }
        GSMobileThemeConfigModel config = GoSellApplication.getInstance().getMobileThemeConfigs();
        String engineUrl = config == null || config.getNewThemeEngineUrl() == null ? "" : config.getNewThemeEngineUrl();
        String path = dataValue.startsWith("/") ? dataValue.substring(1) : dataValue;
        return engineUrl + "/page/" + path;
    }

    /**
     * True when the other entry is this one or one of the entries folded under it. Entries with
     * ids match by id; entries without (an entry made for a collection alone) by what they point at.
     */
    public boolean isContent(CollapsibleMenuItem other) {
        if (other == null) {
            return false;
        }
        if (isSame(other)) {
            return true;
        }
        for (CollapsibleMenuItem subItem : getSubItems()) {
            if (subItem.isContent(other)) {
                return true;
            }
        }
        return false;
    }

    private boolean isSame(CollapsibleMenuItem other) {
        if (this == other) {
            return true;
        }
        if (id != null && other.id != null) {
            return id.equals(other.id);
        }
        return dataType != null && dataType.equals(other.dataType)
                && dataValue != null && dataValue.equals(other.dataValue);
    }
}
