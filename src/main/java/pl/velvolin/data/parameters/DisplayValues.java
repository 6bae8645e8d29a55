/*
 * Turns a parameter field into the text shown to the user. Plain fields return their stored value
 * as is. Range fields carry a string map and are routed by their type: "price" reads keys "0" and
 * "1", "salary" reads "from" and "to", and any other type reads the entry stored under the
 * empty-string key. Each helper fills localized templates or labels looked up through the Context,
 * so none of them can run without one.
 */
package pl.velvolin.data.parameters;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

import pl.velvolin.AppResources.StringResources;
import pl.velvolin.data.fields.ParameterField;
import pl.velvolin.data.fields.RangeParameterField;

public class DisplayValues
{
   /**
    * field.type is compared with equals, so a range field whose type is null throws
    * NullPointerException here.
    */
   public static String getDisplayValueFromValue(Context context, ParameterField field)
   {
      if (field instanceof RangeParameterField)
      {
         if (field.type.equals("price"))
         {
            return decodePrice(context, ((RangeParameterField)field).value);
         }
         else if (field.type.equals("salary"))
         {
            return decodeFromTo(context, ((RangeParameterField)field).value);
         }
         else
         {
            return decodeFirstValue(((RangeParameterField)field).value);
         }
      }
      else
      {
         return field.value;
      }
   }

   public static String decodePrice(Context context, HashMap<String, String> values)
   {
      // The raw amount under "1" is the default, so a map with no "0" entry, or an unrecognized
      // one, still shows it; for example {"1":"100"} gives "100", and {"0":"free"} gives the
      // localized free label.
      String result = values.get("1");
      if (values.containsKey("0") && values.get("0").equals("price"))
      {
         result = values.get("1");
      }
      else if (values.containsKey("0") && values.get("0").equals("free"))
      {
         result = context.getString(StringResources.free);
      }
      else if (values.containsKey("0") && values.get("0").equals("exchange"))
      {
         result = context.getString(StringResources.exchange);
      }
      else if (values.containsKey("0") && values.get("0").equals("arranged"))
      {
         result = context.getString(StringResources.arranged);
      }
      return result;
   }

   /**
    * The arranged label is appended only when the "arranged" value is not blank and that value
    * isn't "0".
    */
   public static String decodeSalary(Context context, HashMap<String, String> values)
   {
      // The range text comes first, so {"from":"3000","arranged":"1"} gives the from-and-over text
      // followed by " (" plus the arranged label plus ")".
      String result = decodeFromTo(context, values);
      if (values.containsKey("arranged"))
      {
         String arranged = values.get("arranged");
         if (StringUtils.isNotBlank(arranged))
         {
            if (!arranged.equals("0"))
            {
               result += " (" + context.getString(StringResources.arranged) + ")";
            }
         }
      }
      return result;
   }

   public static String decodeFromTo(Context context, HashMap<String, String> values)
   {
      String fromStr = values.get("from");
      String toStr = values.get("to");

      // With both ends present the from_to template is used; with only "from", numeric text gets
      // the from_and_over template and other text is returned trimmed; with only "to", the
      // under_to template is used; with neither, the result is empty.
      if (!TextUtils.isEmpty(fromStr) && !TextUtils.isEmpty(toStr))
      {
         return String.format(context.getString(StringResources.from_to), fromStr, toStr).trim();
      }
      if (!TextUtils.isEmpty(fromStr))
      {
         if (isNumeric(fromStr))
         {
            return String.format(context.getString(StringResources.from_and_over), fromStr).trim();
         }
         return fromStr.trim();
      }
      if (!TextUtils.isEmpty(toStr))
      {
         return String.format(context.getString(StringResources.under_to), toStr).trim();
      }
      return "";
   }

   private static boolean isNumeric(String str)
   {
      if (str != null)
      {
         // Accepts an optional sign, optional digits, an optional dot and at least one final
         // digit, so "12", "-3.5" and ".5" match but "1." and "1,5" do not.
         return str.matches("[-+]?\\d*\\.?\\d+");
      }
      else
      {
         return false;
      }
   }

   public static String decodePriceFromTo(Context context, HashMap<String, String> values)
   {
      String result = "";

      String fromStr = values.get("from");
      // Only the "from" value is swapped for a label when it is one of the special words; "to" is
      // always printed as given.
      if (fromStr != null && fromStr.equals("free"))
      {
         fromStr = context.getString(StringResources.free);
      }
      else if (fromStr != null && fromStr.equals("exchange"))
      {
         fromStr = context.getString(StringResources.exchange);
      }
      else if (fromStr != null && fromStr.equals("arranged"))
      {
         fromStr = context.getString(StringResources.arranged);
      }
      // A cheap way of doing two things:
      // - printing "price from XXX to YYY"
      // - printing "price from XXX"
      result = appendWithPrefix(result, fromStr, context.getString(StringResources.from));

      String toStr = values.get("to");
      result = appendWithPrefix(result, toStr, context.getString(StringResources.to));
      // A single from value of "10" builds " from 10", which the trim turns into "from 10".
      return result.trim();
   }

   protected static String appendWithPrefix(String str, String value, String prefixWord)
   {
      String tmpVal = "";
      if (value == null)
      {
         tmpVal = "";
      }
      else
      {
         tmpVal = value.trim();
      }
      // A null or blank value adds no prefix word, so an absent end leaves the text as it was,
      // apart from one space when str is already non-empty.
      return str + (str.equals("") ? "" : " ") + (tmpVal.equals("") ? "" : " " + prefixWord + " " + tmpVal);
   }

   protected static String decodeFirstValue(HashMap<String, String> values)
   {
      // Returns "" when the map has no entry under the empty-string key.
      if (values.containsKey(""))
      {
         return values.get("");
      }
      else
      {
         return "";
      }
   }
}
