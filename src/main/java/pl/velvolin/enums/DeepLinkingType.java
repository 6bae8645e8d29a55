/*
 * Maps "section:action" strings to deep-link kinds. fromValue checks the constants in declaration
 * order with an exact, case-sensitive match. Any string that matches nothing, null included, falls
 * back to UNKNOWN, so the lookup never returns null.
 */
package pl.velvolin.enums;

public enum DeepLinkingType
{
   AD("ad:index"),
   MAIN("index:index"),
   ADS_LISTING("ads:index"),
   ADS_USER("ads:user"),
   EDIT_AD("adding:edit"),
   POSTING_AD("adding:index"),
   CONTACT_AD("ad:contact"),
   ABUSE_AD("ad:abuse"),
   ADDING_CONFIRM("adding:confirm"),
   AD_CONFIRM("myaccount:confirm"),
   AD_REFRESH("ad:extend"),
   AD_ACTIVATE("myaccount:activate"),
   AD_REMOVE("myaccount:remove"),
   AD_ANSWER("myaccount:answer"),
   ACTIVATE_REMOVED_AD("myaccount:activateremovedad"),
   ACCOUNT_AD_REFRESH("myaccount:refresh"),
   MY_ACCOUNT("myaccount:index"),
   DEACTIVATE_AD("myaccount:deactivate"),
   MY_ANSWERS("myaccount:answers"),
   ACCOUNT_CONFIRM_PASSWORD_CHANGE("account:confirm"),
   ACCOUNT_CHANGEEMAIL("account:changeemail"),
   ACCOUNT_MENU("account:menu"),
   ACCOUNT_PASSWORD("account:password"),
   ACCOUNT_SENDMAIL("account:sendmail"),
   MY_OBSERVED("observed:index"),
   ACCOUNT_REGISTER("account:register"),
   MULTIPAY("payment:multipay"),
   /**
    * Its type is the empty string, so fromValue("") returns UNKNOWN through a direct match, not
    * through the fallback.
    */
   UNKNOWN("");

   private String type;

   private DeepLinkingType(String type)
   {
      this.type = type;
   }

   public String getType()
   {
      return this.type;
   }

   /**
    * A null argument matches nothing, because equals(null) is false for every constant, and so it
    * also yields UNKNOWN.
    */
   public static DeepLinkingType fromValue(String type)
   {
      for (DeepLinkingType t : values()) {
         if (t.getType().equals(type))
         {
            return t;
         }
      }
      return UNKNOWN;
   }
}
