/*
 * Pins the observable rules of DecimalUtil's parsers and formatters, of MyEmptyUtils.isEmpty
 * across each container type, and of how MyRetrofitCallBack turns failures into onFail messages.
 * Each assertion covers one branch, with no server involved.
 */
package com.quamero.ouxunmode;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import com.lorleto.mylibrary.retrofit.result.RetrofitBaseCall;
import com.lorleto.mylibrary.utils.MyEmptyUtils;
import com.quamero.ouxunmode.Retrofithttp.MyRetrofitCallBack;
import com.quamero.ouxunmode.utils.DecimalUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of DecimalUtil, MyEmptyUtils and MyRetrofitCallBack's failures, one case a branch. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void decimalUtilParsesFormatsAndJoins() {
        assertEquals(12, DecimalUtil.string2int("12"));
        // string2int yields 0 when the text has any suffix. string2double and string2float accept
        // a trailing 元, and non-numeric text gives 0.
        assertEquals(0, DecimalUtil.string2int("12元"));
        assertEquals(12.5, DecimalUtil.string2double("12.5元"), 0);
        assertEquals(3.5, DecimalUtil.string2double("3.5"), 0);
        assertEquals(0, DecimalUtil.string2double("abc"), 0);
        assertEquals(2.5f, DecimalUtil.string2float("2.5元"), 0);
        assertEquals(0f, DecimalUtil.string2float("x"), 0);
        // Two decimals with thousands grouping. The double overload and the string overload with a
        // 元 suffix give the same "1,234.50".
        assertEquals("1,234.50", DecimalUtil.string2(1234.5));
        assertEquals("1,234.50", DecimalUtil.string2("1234.5元"));
        // One decimal place, so 3.26 becomes "3.3".
        assertEquals("3.3", DecimalUtil.string1("3.26"));
        // Values below 10 get a leading zero: 5 gives "05", while 12 stays "12".
        assertEquals("05", DecimalUtil.be2String(5));
        assertEquals("12", DecimalUtil.be2String(12));
        // From 10000 upward the amount is shown in whole 万. 25000 / 10000 = 2.5 shows as "2万",
        // while 9999 stays plain.
        assertEquals("2万", DecimalUtil.getMoneyZH(25000));
        assertEquals("9999", DecimalUtil.getMoneyZH(9999));
        // A query separator is chosen from the URL: "?" when there is no query yet, otherwise "&"
        // after the existing parameters.
        assertEquals("http://a/b?x=1", DecimalUtil.urlAddParams("http://a/b", "x=1"));
        assertEquals("http://a/b?y=2&x=1", DecimalUtil.urlAddParams("http://a/b?y=2", "x=1"));
    }

    @Test
    public void eachFailedRequestCallsOnFailOnce() {
        final List<String> failures = new ArrayList<>();
        MyRetrofitCallBack<RetrofitBaseCall> callBack = new MyRetrofitCallBack<RetrofitBaseCall>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(Response<RetrofitBaseCall> response) {
            }

            @Override
            public void onFail(String errorMsg) {
                failures.add(errorMsg);
            }
        };
        // A timeout is reported with the fixed text 网络超时. Other exceptions pass their own message,
        // as "refused" shows. A null Call is accepted.
        callBack.onFailure(null, new SocketTimeoutException());
        assertEquals(Collections.singletonList("网络超时"), failures);
        callBack.onFailure(null, new ConnectException("refused"));
        assertEquals("refused", failures.get(1));
        // An HTTP 500 response also reaches onFail, so three calls give exactly three failures,
        // one each.
        callBack.onResponse(null, Response.<RetrofitBaseCall>error(500, ResponseBody.create(MediaType.parse("text/plain"), "")));
        assertEquals(3, failures.size());
    }

    @Test
    public void emptyUtilsKnowsEachEmptyType() {
        assertTrue(MyEmptyUtils.isEmpty(null));
        assertTrue(MyEmptyUtils.isEmpty(""));
        assertFalse(MyEmptyUtils.isEmpty("a"));
        assertTrue(MyEmptyUtils.isEmpty(new int[0]));
        assertFalse(MyEmptyUtils.isEmpty(new int[1]));
        assertTrue(MyEmptyUtils.isEmpty(new ArrayList<String>()));
        assertFalse(MyEmptyUtils.isEmpty(Collections.singletonList("a")));
        assertTrue(MyEmptyUtils.isEmpty(new HashMap<String, String>()));
        assertTrue(MyEmptyUtils.isEmpty(new SparseArray<String>()));
        assertTrue(MyEmptyUtils.isEmpty(new SparseBooleanArray()));
        assertTrue(MyEmptyUtils.isEmpty(new SparseIntArray()));
        assertTrue(MyEmptyUtils.isEmpty(new SparseLongArray()));
        SparseLongArray one = new SparseLongArray();
        one.put(1, 1L);
        assertFalse(MyEmptyUtils.isEmpty(one));
        // A non-container value such as the number 0 is not empty.
        assertFalse(MyEmptyUtils.isEmpty(0));
    }
}
