/*
 * Request side of project detail loading, taking a context and the project id.
 */
package com.velsalia.www.zhanghome.interfaces;

import android.content.Context;

public interface IProjDetail {

    void projDetailRequest(Context context, int proj_id);

}
