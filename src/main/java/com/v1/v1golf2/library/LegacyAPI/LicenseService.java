/*
 * Plain mutable holder pairing an account id with an academy code, with no validation. Either
 * value may be null, whether set through a setter or left unset by the no-argument constructor.
 */
package com.v1.v1golf2.library.LegacyAPI;

public class LicenseService
{
   private String accountId;
   private String academyCode;

   public LicenseService()
   {
   }

   public LicenseService(String accountId, String academyCode)
   {
      this.accountId = accountId;
      this.academyCode = academyCode;
   }

   public String getAccountId()
   {
      return accountId;
   }

   public void setAccountId(String accountId)
   {
      this.accountId = accountId;
   }

   public String getAcademyCode()
   {
      return academyCode;
   }

   public void setAcademyCode(String academyCode)
   {
      this.academyCode = academyCode;
   }
}
