/*
 * Integration tests of the sign-up, cancel, query and account jobs. setUp starts BankServer from
 * bank-data.json and builds an ExampleHost pointed at its port, with both sharing one temporary
 * folder, and tearDown stops the server. Tests that need an authorized account call signUp first,
 * which applies, agrees on the returned page and checks that the query reports success. Failures
 * are checked by the message of the EBServiceException a job throws.
 */
package kd.ebg.aqap.banks.gdb.opa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.net.URL;
import java.nio.file.Paths;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import kd.ebg.aqap.banks.gdb.opa.service.apply.ApplyImpl;
import kd.ebg.aqap.banks.gdb.opa.service.apply.QueryApplyImpl;
import kd.ebg.aqap.banks.gdb.opa.util.Packer;
import kd.ebg.aqap.banks.gdb.opa.util.SMUtil;
import kd.ebg.aqap.banks.gdb.opa.util.security.SM4Util;
import kd.ebg.aqap.business.apply.atomic.IApply;
import kd.ebg.aqap.business.apply.atomic.IQueryApply;
import kd.ebg.aqap.business.apply.bank.BankApplyRequest;
import kd.ebg.aqap.business.apply.bank.BankQueryApplyRequest;
import kd.ebg.aqap.business.apply.bank.EBBankQueryApplyResponse;
import kd.ebg.aqap.common.constant.ApplyStatusEnum;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;

import stubs.bank.BankServer;
import stubs.host.ExampleHost;

// Each job through the example host, against the bank stand-in in this JVM.
public class BankJobsTest {

    /**
     * The account that signUp authorizes; other tests use other numbers to draw the bank's
     * refusals and errors.
     */
    private static final String ACC = "9550880200001001";

    /**
     * JUnit gives each test a fresh folder, so whatever the server and host write there does not
     * carry into the next test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private ExampleHost host;

    @Before
    public void setUp() throws Exception {
        // The port actually bound is read back from server.getAddress() in newHost.
        server = new BankServer(Paths.get("stubs/bank-data.json"), folder.getRoot().toPath()).start(0);
        host = newHost("TEST_APP_0001");
    }

    @After
    public void tearDown() {
        // stop(0) closes the server without waiting for exchanges still in progress.
        server.stop(0);
    }

    private ExampleHost newHost(String appId) throws Exception {
        // Each host gets a random id and the given appId. Replacing host with another appId keeps
        // the same server and folder.
        return new ExampleHost(UUID.randomUUID().toString(), "127.0.0.1", server.getAddress().getPort(), folder.getRoot().toPath(), appId);
    }

    private String apply(String type, String accNo) {
        return host.service(IApply.class).doBiz(new BankApplyRequest(type, host.acnt(accNo))).getAuthURL();
    }

    private EBBankQueryApplyResponse queryApply(String accNo) {
        return host.service(IQueryApply.class).doBiz(new BankQueryApplyRequest(host.acnt(accNo), "V1"));
    }

    // the enterprise's step on the bank's authorization page
    private static void agree(String authURL, String agree) throws Exception {
        // authURL must already carry a query string, since agree is appended with &. Opening and
        // closing the stream sends the GET.
        new URL(authURL + "&agree=" + agree).openStream().close();
    }

    private static void assertStatus(ApplyStatusEnum expected, EBBankQueryApplyResponse response) {
        // The response must carry the status id as a string and the enum's name for that id as its
        // description.
        assertEquals(expected.getId() + "", response.getStatus());
        assertEquals(ApplyStatusEnum.getNameById(expected.getId()), response.getDesc());
    }

    private void signUp() throws Exception {
        agree(apply("A", ACC), "yes");
        assertStatus(ApplyStatusEnum.SUCCESS, queryApply(ACC));
    }

    private static void assertFails(String message, Runnable job) {
        try {
            job.run();
            // fail throws AssertionError, which the catch does not take, so a job that succeeds
            // fails the test. Any exception other than EBServiceException also propagates.
            fail("expected: " + message);
        } catch (EBServiceException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void signUpSavesTheKeysAndReturnsTheAuthUrlThenSaysSignedAlready() throws Exception {
        String authURL = apply("A", ACC);
        assertTrue(authURL, authURL.endsWith("/auth?account=" + ACC));
        // The user public key is already saved after the sign-up request, before the enterprise
        // agrees.
        assertEquals(130, SMUtil.getUserPublicKey().length());
        agree(authURL, "yes");
        assertFails("已授权成功，请勿重复签约！", () -> apply("A", ACC));
        // By the end of the test, the customer number is stored among the bank parameters.
        assertEquals("100200300", RequestContextUtils.getBankParameterValue("cst_no"));
    }

    @Test
    public void refusedSignUpIsReportedBySignUpAndQuery() throws Exception {
        agree(apply("A", ACC), "no");
        assertFails("网银已拒绝授权！", () -> apply("A", ACC));
        assertStatus(ApplyStatusEnum.FAIL, queryApply(ACC));
    }

    @Test
    public void queryGivesPendingThenSuccessAndTheCustomerNumberGoesInTheNextHeader() throws Exception {
        String authURL = apply("A", ACC);
        assertStatus(ApplyStatusEnum.PENDING_GRANT, queryApply(ACC));
        // Before agreement, the header built by Packer has no entCstNo. After a query reports
        // success it does, so the customer number reaches later requests.
        assertEquals(null, Packer.createHeader().opt("entCstNo"));
        agree(authURL, "yes");
        assertStatus(ApplyStatusEnum.SUCCESS, queryApply(ACC));
        assertEquals("100200300", Packer.createHeader().getString("entCstNo"));
    }

    @Test
    public void cancelEndsTheSignUp() throws Exception {
        signUp();
        apply("D", ACC);
        // After cancelling, the query falls back to pending and the bank refuses account jobs for
        // that account.
        assertStatus(ApplyStatusEnum.PENDING_GRANT, queryApply(ACC));
        assertFails("account not authorized", () -> host.execute("balance " + ACC));
    }

    @Test
    public void bankErrorsReachTheCaller() throws Exception {
        assertFails("本次签约业务失败，异常返回码:BIZ001", () -> apply("A", "6200000000000000"));
        assertFails("本次解除签约业务失败，异常返回码:BIZ001", () -> apply("D", "6200000000000000"));
        assertFails("本次查询签约结果业务失败，异常返回码:BIZ001", () -> queryApply("6200000000000000"));
        // A host with an unknown appId draws the platform-level OPA001 error rather than a
        // business error.
        host = newHost("WRONG_APP");
        assertFails("异常返回码:OPA001,异常信息：unknown appId", () -> queryApply(ACC));
    }

    @Test
    public void unknownAuthStatusFails() {
        String answer = "{\"Header\":{\"sysRetCode\":\"000000\"},\"Body\":{\"bizRetCode\":\"000000\",\"authStatus\":\"9\"}}";
        // parse is called directly on a hand-written reply, with no network involved, to show that
        // both classes reject an authStatus they do not know.
        assertFails("银行返回未知的授权码！", () -> new ApplyImpl().parse(new BankApplyRequest("A", host.acnt(ACC)), answer));
        assertFails("银行返回未知的授权状态[9]！", () -> new QueryApplyImpl().parse(new BankQueryApplyRequest(host.acnt(ACC), "V1"), answer));
    }

    @Test
    public void balance() throws Exception {
        signUp();
        assertTrue(host.execute("balance " + ACC).endsWith(" balance=152300.50 available=150300.50"));
    }

    @Test
    public void historyBalanceGivesEachDayOfTheRange() throws Exception {
        signUp();
        // The range asked for spans more days than the two lines returned, since only days present
        // in the bank's list are printed.
        assertEquals(ACC + " 2026-12-02 balance=145800.00 available=145800.00\n" + ACC + " 2026-12-03 balance=152300.50 available=150300.50",
                host.execute("hisbalance " + ACC + " 20261202 20261210"));
    }

    @Test
    public void detailIsKeyedByTheUniqueRule() throws Exception {
        signUp();
        String[] lines = host.execute("detail " + ACC + " 20261201 20261202").split("\n");
        assertEquals(2, lines.length);
        // Each line starts with accNo, hostDate and hostTrxId, the fields of the detail unique
        // rule.
        assertTrue(lines[0], lines[0].startsWith(ACC + "|20261202|GDB20261202000101  "));
        assertTrue(lines[1], lines[1].endsWith("D 2200.00 6222020300007890 Pearl River Logistics freight"));
    }

    @Test
    public void rangeWithNoRecordsIsEmpty() throws Exception {
        signUp();
        assertEquals("(no records)", host.execute("detail " + ACC + " 20250101 20250131"));
        // An empty range prints the same placeholder for details and for history balances.
        assertEquals("(no records)", host.execute("hisbalance " + ACC + " 20250101 20250131"));
    }

    @Test
    public void accountNotAuthorizedGetsTheBanksError() throws Exception {
        signUp();
        assertFails("account not authorized", () -> host.execute("balance 9550880200002002"));
    }

    @Test
    public void sm4WithoutPaddingDecryptsWholeBlocksUnchanged() {
        byte[] key = SM4Util.generateKey(SM4Util.SM4_KEY_128);
        byte[] data = "{\"accountNo\":\"9550880200001001\"}".getBytes();
        byte[] cipher = SM4Util.encryptECB(data, key, SM4Util.SM4_NOPADDING);
        // The 32-byte JSON is exactly two 16-byte SM4 blocks, so NoPadding can encrypt it and
        // decryption returns the same bytes.
        assertArrayEquals(data, SM4Util.decryptECB(cipher, key, SM4Util.SM4_NOPADDING));
    }
}
