package pl.velvolin.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Result of uploading or removing a message attachment.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Attachment {
}
