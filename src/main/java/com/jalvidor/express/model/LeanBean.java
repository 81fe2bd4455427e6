/*
 * Base model with a result code and message, where any nonzero code means failure.
 */
package com.jalvidor.express.model;

import com.jalvidor.lib.common.entity.BaseEn;

public class LeanBean extends BaseEn {

    public int code = 0;
    public String message;

    public boolean isFail() {
        return code != 0;
    }
}
