/*
 * A purchasable package read from JSON (id, name, description, raw and formatted price, type) and
 * Serializable. The ofType helper filters a list by the type string, for example by TYPE_FEATURE
 * or TYPE_BUMP_UP.
 */
package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaidPackage implements Serializable{
    public static final String TYPE_FEATURE = "topads";
    public static final String TYPE_BUMP_UP = "pushup";
    public static final String KEY_PACKAGE_ID = "package_id";

    @JsonProperty("id")
    public String id;

    @JsonProperty("name")
    public String name;

    @JsonProperty("description")
    public String description;

    @JsonProperty("price")
    public String price;

    @JsonProperty("priceFormatted")
    public String priceFormatted;

    @JsonProperty("type")
    public String type;

    /** The packages of one type, in their order; none for no list. */
    public static ArrayList<PaidPackage> ofType(List<PaidPackage> packages, String type) {
        // Always returns a new list, even when nothing matches.
        ArrayList<PaidPackage> found = new ArrayList<>();
        if (packages != null) {
            for (PaidPackage pack : packages) {
                // type must be non-null because equals is called on it. Packages whose own type is
                // null never match. Example: [A topads, B pushup, C topads] filtered by "topads"
                // gives [A, C].
                if (type.equals(pack.type)) {
                    found.add(pack);
                }
            }
        }
        return found;
    }
}
