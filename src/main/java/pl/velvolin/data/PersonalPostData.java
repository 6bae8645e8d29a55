/*
 * The map starts empty, and the object is Serializable, so it can travel in an intent or bundle as
 * one value.
 */
package pl.velvolin.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The poster's own details (e-mail, phone, ...) sent with an ad, keyed by field name.
 */
public class PersonalPostData implements Serializable {
    public HashMap<String, String> params = new HashMap<>();
}
