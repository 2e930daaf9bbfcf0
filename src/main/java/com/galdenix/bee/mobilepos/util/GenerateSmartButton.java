/*
 * Builds suggested payment amounts for a total given as a plain decimal digit string, each rounded
 * up to a different denomination boundary by working on string suffixes. Each key equals its
 * value, so suggestions that coincide collapse into one entry. The map is a single static instance
 * cleared on every call, so all callers share it and each call replaces the previous results.
 */
package com.galdenix.bee.mobilepos.util;

import java.math.BigInteger;
import java.util.HashMap;

public class GenerateSmartButton {	
	private static HashMap<String, String> returnHash = new HashMap<String, String>();
	
	/**
	 * Example for "123456": itself, 200000, 150000, 130000 from two helpers, 125000 and 124000,
	 * with the fifty-step helper leaving 123456 unchanged; non-digit input throws
	 * NumberFormatException from the parsing helpers.
	 */
	public static HashMap<String, String> generateNumbers(final String total){
		returnHash.clear();
		
		returnHash.put(total, total);
		returnHash.put(spawnOneHundred(total), spawnOneHundred(total));
		returnHash.put(spawnFifty(total), spawnFifty(total));
		returnHash.put(spawnTen(total), spawnTen(total));
		returnHash.put(spawnTwentyFromZero(total), spawnTwentyFromZero(total));
		returnHash.put(spawnTwentyFromFifty(total), spawnTwentyFromFifty(total));
		returnHash.put(spawnFive(total), spawnFive(total));
		returnHash.put(spawnOne(total), spawnOne(total));
		return returnHash;
	}
	
	private static String spawnOneHundred(final String total){
      String returnString = total;
      
      // "123456" drops its last five digits, and the prefix "1" becomes "2", giving "200000";
      // totals of five or fewer digits become "100000".
      if(!total.endsWith("00000")){
          if(total.length()>=6){
              returnString = incrementDigits(total.substring(0, total.length()-5))+"00000";
          }else{
              returnString = total.replace(total, "100000");
          }
      }
      return returnString;
  }
	
	private static String spawnFifty(final String total){
      String returnString = total;
      
  	if(!total.endsWith("50000") && !total.endsWith("00000")){
          if(total.length()>5){
              String valueSmaller2;
              int valueSmaller;
              
              // Reads the ten-thousands digit; "123456" has 2, below 5, so the last five digits
              // become "50000", giving "150000", while "187000" has 8 and rounds up to "200000".
              valueSmaller = Character.getNumericValue(total.charAt(total.length()-5));
              valueSmaller2 = total.substring(total.length()-5);
              if(valueSmaller<5){
                  returnString = total.replace(valueSmaller2, "50000");
              }else{
                  if(total.length()>=6){
                      returnString = incrementDigits(total.substring(0, total.length()-5))+"00000";
                  }else{
                      returnString = total.replace(total.substring(total.length()-6), "100000");
                  }
              }
          }else{
              // Five-digit totals go to "50000" or "100000" by their leading digit, so "45000"
              // gives "50000" and "75000" gives "100000".
              if(total.length()<5){
                  returnString = total.replace(total, "50000");
              }else{
                  if(Character.getNumericValue(total.charAt(total.length()-5))<5){
                      returnString = total.replace(total, "50000");
                  }else{
                      returnString = total.replace(total, "100000");
                  }
              }
          }
      }
      return returnString;
  }
	
	private static String spawnTwentyFromZero(final String total){
      String returnString = total;
      
      if(total.length()<5){
          returnString = "20000";
      }else if(total.length()>4){
          int extractedInt = Integer.parseInt(total.substring(total.length()-5));
          // Even when the last five digits are not a multiple of 20000, this rounds up to the next
          // 10000: "123456" gives "130000", while "120000" is kept.
          if(!(extractedInt%20000==0)){
              returnString = incrementDigits(total.substring(0, total.length()-4))+"0000";
          }
      }
      
      return returnString;
  }
	
	private static String spawnTwentyFromFifty(final String total){
      String returnString = total;
      
      if(total.length()>4){
          String chara = total.substring(total.length()-5);
          int extractedInt = Integer.parseInt(""+chara);
          // Only last-five values strictly between 50000 and 90000 move: "156000" gives "170000",
          // "180000" gives "190000", and values of 50000 or less, or 90000 and up, stay unchanged.
          if(extractedInt>50000){
              if(extractedInt<70000){
                  returnString = total.replace(total.substring(total.length()-5), "70000");
              }else if(extractedInt<90000){
                  returnString = total.replace(total.substring(total.length()-5), "90000");
              }
          }
      }
      
      return returnString;
  }
	
	private static String spawnTen(final String total){
      String returnString = total;

      if(total.length()>4){
          // "123456" increments "12" to give "130000"; totals of four or fewer digits become
          // "10000".
          if(!total.endsWith("0000")){
                  returnString = incrementDigits(total.substring(0, total.length()-4))+"0000";
          }
      }else{
          returnString = total.replace(total, "10000");
      }

      return returnString;
  }
	
	private static String spawnFive(final String total){
      String returnString = total;
      if(total.length()<4){
          returnString = total.replace(total, "5000");
      }else{
          String chara = total.substring(total.length()-4);
          int extractedInt = Integer.parseInt(chara);
          chara = ""+total.charAt(total.length()-4);
          extractedInt = Integer.parseInt(chara);
          // Only a thousands digit below 5 rounds up to the half-ten-thousand: "123456" gives
          // "125000", while "127000" is left unchanged.
          if(extractedInt<5){
              if(!((Integer.parseInt(total.substring(total.length()-4)))%5000==0)){
                      returnString = total.replace(total.substring(total.length()-4), "5000");
              }
          }
      }
      return returnString;
  }
	
	private static String incrementDigits(final String digits){
      // BigInteger lets a prefix of any length grow without overflow, and a carry adds a digit, so
      // "99" becomes "100".
      return new BigInteger(digits).add(BigInteger.ONE).toString();
  }
	
	private static String spawnOne(final String total){
      String returnString = total;
      if(!(total.endsWith("000"))){
          if(total.length()<4){
              returnString = total.replace(total, "1000");
          }else{
              // "123456" gives 123 + 1, so "124000"; totals under four digits become "1000".
              int extractedInteger = Integer.parseInt(total.substring(0, total.length()-3));
              
              returnString = total.replace(total, (extractedInteger+1)+"000");
          }
      }
      
      return returnString;
  }
}
