/*
 * A Category decoded from JSON that also carries a list of path names.
 */
package pl.velvolin.data.category;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SuggestedCategory extends Category implements Serializable {

    @JsonProperty("path")
    public ArrayList<String> path = new ArrayList<>();

    public void prepareLabelFromPath() {
        // For ["A","B","C"] the label becomes "A > B" and the path becomes ["A","B"], so each
        // further call drops one more entry. A path of one entry or none is left alone.
        if (path.size() > 1) {
            path.remove(path.size() - 1);
            label = StringUtils.join(path.toArray(), " > ");
        }
    }

}
