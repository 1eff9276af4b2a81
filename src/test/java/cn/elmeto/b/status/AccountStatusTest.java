package cn.elmeto.b.status;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AccountStatusTest {
    @Test
    public void codesMapToTheirStatusAndUnknownOnesToUndefined() {
        assertEquals(AccountStatus.STATUS_BIND_NEW, AccountStatus.fromCode(2));
        assertEquals(AccountStatus.STATUS_ERROR_BOTH_BINDED, AccountStatus.fromCode(1006));
        assertEquals(AccountStatus.STATUS_ERROR_UNDEFINED, AccountStatus.fromCode(1002));
        assertEquals("STATUS_BIND_OPENID_CHANGED(5)", AccountStatus.fromCode(5).toString());
    }
}
