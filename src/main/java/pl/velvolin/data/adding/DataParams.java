/*
 * Holds a map of string maps, created empty so entries can be added without a null check.
 */
package pl.velvolin.data.adding;

import java.io.Serializable;
import java.util.HashMap;

public class DataParams implements Serializable{

    public HashMap<String, HashMap<String, String>> params = new HashMap<>();

}
