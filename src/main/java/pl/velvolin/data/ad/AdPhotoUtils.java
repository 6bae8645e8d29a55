/*
 * Gives the width-to-height ratio of an ad's first photo size, or null when the size list is null
 * or empty or that size lacks a dimension.
 */
package pl.velvolin.data.ad;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class AdPhotoUtils {
    public static Float getProportionsOfAdFirstImage(Ad ad) {
        List<PhotoSize> photoSizes = ad.getPhotoSizes();
        if (CollectionUtils.isNotEmpty(photoSizes)) {
            return photoSizes.get(0).getProprtions();
        } else {
            return null;
        }
    }
}
