package com.velsalia.www.zhanghome.interfaces;

/**
 * 包裹寄存：电商UI
 */

public interface IGoodView {
}
