/*
 * List display modes, each paired with a numeric code and a string key; only the numeric code can
 * be turned back into a mode.
 */
package pl.velvolin.enums;

public enum ListItemType
{
   Compact(11, "list"),
   Gallery(12, "gallery"),
   Grid(13, "grid");

   protected int mNumericValue;
   protected String mKey;

   ListItemType(int numericValue, String key)
   {
      mNumericValue = numericValue;
      mKey = key;
   }

   public int getNumericValue()
   {
      return mNumericValue;
   }

   public String getKey()
   {
      return mKey;
   }

   /**
    * Returns null for any code other than 11, 12 or 13, so callers must handle a missing mode.
    */
   public static ListItemType fromNumericValue(int numericValue)
   {
      if (numericValue == ListItemType.Compact.getNumericValue())
      {
         return ListItemType.Compact;
      }
      if (numericValue == ListItemType.Gallery.getNumericValue())
      {
         return ListItemType.Gallery;
      }
      if (numericValue == ListItemType.Grid.getNumericValue())
      {
         return ListItemType.Grid;
      }
      return null;
   }
}
