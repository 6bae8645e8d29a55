/*
 * A string map of analytics parameters, filled by its nested Builder. Callers set whichever fields
 * apply, optionally call fillUserInfo, then call build. build writes each non-null field under a
 * fixed key and adds the extra map last, so unset fields leave no key in the result.
 */
package pl.velvolin.tracker.trackers;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import pl.velvolin.helpers.managers.UserSession;

public class XtraAtInternetParams extends HashMap<String, String> {

    public static class Builder {
        private String category;
        private String subsubcategory;
        private String subcategory;
        private String provinces;
        private String cities;
        private String keyword;
        private String userId;
        private String userStatus;
        private String posterId;
        private String posterType;
        private String actionType;
        private String adId;
        private String listingView;
        private String adPhoto;
        private String postingToAction;
        /**
         * Boxed, so null can mean "not set" and keep "page_nb" out of the map.
         */
        private Integer pageNb;
        /**
         * Null leaves out "seller_status". True gives "online" and false gives "offline".
         */
        private Boolean sellerOnline;

        /**
         * This stores the caller's map itself, so changes made to it before build appear in the
         * result.
         */
        private HashMap<String, String> params;

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        /**
         * The int is boxed on assignment, and build turns it into text. For example, 3 becomes
         * "3".
         */
        public void setPageNb(int pageNb) {
            this.pageNb = pageNb;
        }

        public void setSubcategory(String subcategory) {
            this.subcategory = subcategory;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public void setSubsubcategory(String subsubcategory) {
            this.subsubcategory = subsubcategory;
        }

        public void setProvinces(String provinces) {
            this.provinces = provinces;
        }

        public void setCities(String cities) {
            this.cities = cities;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        /**
         * A null or empty session id gives "unlogged". An empty id is not null, so it is still
         * written as "user_id" with the value "".
         */
        public void fillUserInfo() {
            userId = UserSession.getUserId();
            userStatus = TextUtils.isEmpty(userId) ? "unlogged" : "logged";
        }

        public void setPosterType(String posterType) {
            this.posterType = posterType;
        }

        public void setPosterId(String posterId) {
            this.posterId = posterId;
        }

        public void setListingView(String listingView) {
            this.listingView = listingView;
        }

        public void setSellerOnline(Boolean sellerOnline) {
            this.sellerOnline = sellerOnline;
        }

        public void setAdPhoto(String adPhoto) {
            this.adPhoto = adPhoto;
        }

        public void setPostingToAction(String postingToAction) {
            this.postingToAction = postingToAction;
        }

        public void setParams(HashMap<String, String> params) {
            this.params = params;
        }

        /**
         * Keys are written in a fixed order and the extra params go last. addParam replaces
         * existing keys, so an extra entry such as "category" overrides the category field.
         */
        public XtraAtInternetParams build() {
            XtraAtInternetParams params = new XtraAtInternetParams();

            if (actionType != null) {
                params.addParam("action_type", actionType);
            }

            if (category != null) {
                params.addParam("category", category);
            }

            if (subcategory != null) {
                params.addParam("subcategory", subcategory);
            }

            if (subsubcategory != null) {
                params.addParam("subsubcategory", subsubcategory);
            }

            if (provinces != null) {
                params.addParam("provinces", provinces);
            }

            if (cities != null) {
                params.addParam("cities", cities);
            }

            if (keyword != null) {
                params.addParam("keyword", keyword);
            }

            if (pageNb != null) {
                params.addParam("page_nb", String.valueOf(pageNb));
            }

            if (adId != null) {
                params.addParam("ad_id", adId);
            }

            if (sellerOnline != null) {
                params.addParam("seller_status", sellerOnline ? "online" : "offline");
            }

            if (userId != null) {
                params.addParam("user_id", userId);
            }

            if (posterType != null) {
                params.addParam("poster_type", posterType);
            }

            if (userStatus != null) {
                params.addParam("user_status", userStatus);
            }

            if (posterId != null) {
                params.addParam("poster_id", posterId);
            }

            if (listingView != null) {
                params.addParam("listing_view", listingView);
            }

            if (adPhoto != null) {
                params.addParam("ad_photo", adPhoto);
            }

            if (postingToAction != null) {
                params.addParam("posting_to_action", postingToAction);
            }

            if (this.params != null) {
                for (Map.Entry<String, String> entry : this.params.entrySet()) {
                    params.addParam(entry.getKey(), entry.getValue());
                }
            }

            return params;
        }

        /**
         * These getters let a caller read back the category levels already set on the builder.
         */
        public String getCategory() {
            return category;
        }

        public String getSubsubcategory() {
            return subsubcategory;
        }

        public String getSubcategory() {
            return subcategory;
        }
    }

    /**
     * This is a plain put, so a repeated key keeps only the last value, and a null value is stored
     * as given.
     */
    public void addParam(String key, String value) {
        put(key, value);
    }

}
