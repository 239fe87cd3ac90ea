/*
 * View contract for the travel screen; it declares no methods.
 */
package com.velsalia.www.zhanghome.interfaces;

public interface ITravelView {

}
