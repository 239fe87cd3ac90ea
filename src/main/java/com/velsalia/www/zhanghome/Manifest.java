/*
 * Exposes one custom permission name string as Manifest.permission.zhanghome.
 */
package com.velsalia.www.zhanghome;

public final class Manifest {
   public static final class permission {
     public static final String zhanghome="getui.permission.GetuiService.com.velsalia.www.zhanghome";
   }
}
