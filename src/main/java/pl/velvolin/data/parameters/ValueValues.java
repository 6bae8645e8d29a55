/*
 * Serializable holder for a parameter's value data: an insertion-ordered value map, lists keyed by
 * parent, icon lists and a key list; every collection except icons starts empty, and icons stays
 * null until it is assigned.
 */
package pl.velvolin.data.parameters;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ValueValues implements Serializable
{
   public HashMap<String, ArrayList<String>> forParents = new HashMap<String, ArrayList<String>>();
   public LinkedHashMap<String, String> vals = new LinkedHashMap<String, String>();
   public  HashMap<String, ArrayList<String>> icons;
   public ArrayList<String> keys  = new ArrayList<String>();
}
