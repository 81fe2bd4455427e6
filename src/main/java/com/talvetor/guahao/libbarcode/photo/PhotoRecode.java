/*
 * Repairs decoded text whose bytes were read as Latin-1 by decoding those bytes again, first as
 * UTF-8 and then as GBK.
 */
package com.talvetor.guahao.libbarcode.photo;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

public class PhotoRecode {

    private static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");

    /**
     * 识别结果按 ISO-8859-1 读出、实为 UTF-8 或 GBK 的中文时，还原为可读文字；其余原样返回
     */
    public static String recode(String str) {
        // A character beyond Latin-1, as in 快递, shows the text was not misread, so it is returned
        // as is.
        if (str == null || !ISO_8859_1.newEncoder().canEncode(str)) {
            return str;
        }
        byte[] bytes = str.getBytes(ISO_8859_1);
        for (String charset : new String[]{"UTF-8", "GBK"}) {
            try {
                // The strict decoder throws on malformed bytes, so the first charset that accepts
                // every byte wins. ASCII text such as YT7001 decodes as UTF-8 to itself.
                return Charset.forName(charset).newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
            } catch (CharacterCodingException e) {
                // 不是该编码，试下一个
            }
        }
        return str;
    }
}
