package pl.velvolin.data.net.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Category tree definitions; the app reads only the common status fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoriesResponse extends BaseResponse {
}
