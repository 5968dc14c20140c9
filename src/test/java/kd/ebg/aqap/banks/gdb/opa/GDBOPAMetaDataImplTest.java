/*
 * Tests the metadata class: its identity fields, front and login config items with their defaults,
 * the property config and its appId lookup, the business classes, the detail unique rule, and the
 * header printed by Packer.main. Tests change a system property, the request context and
 * System.out, and each of these is restored before the next test.
 */
package kd.ebg.aqap.banks.gdb.opa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;

import kd.ebg.aqap.banks.gdb.opa.util.Packer;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.RequestContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.service.BankLoginConfigService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class GDBOPAMetaDataImplTest {

    /**
     * JUnit builds a new test instance per method, so each test gets its own metadata object.
     */
    private final GDBOPAMetaDataImpl metaData = new GDBOPAMetaDataImpl();

    @After
    public void tearDown() {
        // Both are global state: the environment property switches the front config defaults, and
        // the request context drives BankBusinessConfig.
        System.clearProperty("ebg.server.env");
        RequestContextUtils.setRequestContext(null);
    }

    private static String keys(List<BankLoginConfig> configs) {
        return configs.stream().map(BankLoginConfig::getKey).collect(Collectors.joining(","));
    }

    @Test
    public void metaDataInitSetsTheBankAndTheVersionOfThePropertyConfig() {
        metaData.metaDataInit();
        assertEquals("广发银行 GDB_OPA GDB 广发银行开放平台版 广东发展银行 [广发银行, 广东发展银行]", metaData.toString());
        // After metaDataInit, the property config reports the metadata's own version id.
        assertEquals(metaData.getBankVersionID(), metaData.getPropertyConfig().getBankVersionID());
    }

    @Test
    public void frontConfigFollowsTheEnvironmentAndLoginConfigHasEachKeyItemOnce() {
        List<BankLoginConfig> front = metaData.getBankFrontConfig();
        assertEquals("ip,exchangePort,exchangeProtocol,timeout,charset", keys(front));
        assertEquals("ebank-yd02.test.cgbchina.com.cn", front.get(0).getDefaultValue());
        // Each item's toString ends with its constraints: the port is an integer from 0 to 65535,
        // and charset is read-only.
        assertTrue(front.get(1).toString().endsWith("default=38083 input=integer min=0 max=65535"));
        assertTrue(front.get(2).toString().endsWith("default=HTTPS options=[HTTPS, HTTP]"));
        assertTrue(front.get(3).toString().endsWith("default=3 input=integer min=0"));
        assertTrue(front.get(4).toString().endsWith("default=UTF-8 readOnly"));
        // Calling getBankFrontConfig again after setting the property gives other defaults, so the
        // environment is read at each call, not cached.
        System.setProperty("ebg.server.env", "prod");
        front = metaData.getBankFrontConfig();
        assertEquals("ebank.cgbchina.com.cn 443", front.get(0).getDefaultValue() + " " + front.get(1).getDefaultValue());

        List<BankLoginConfig> login = metaData.getBankLoginConfig();
        // Login config is the five front items followed by cst_no, PrivateKey and PublicKey, each
        // once; index 6 is the PrivateKey upload.
        assertEquals("ip,exchangePort,exchangeProtocol,timeout,charset,cst_no,PrivateKey,PublicKey", keys(login));
        assertTrue(login.get(6).toString().endsWith("input=upload type=pgp_config"));
        assertEquals("cst_no", keys(metaData.getBankLoginExtraConfig()));
    }

    @Test
    public void propertyConfigReadsTheAppIdOfTheLogin() {
        assertEquals("detail_query_days,gdb_app_id", metaData.getPropertyConfig().getAllPropertyConfigItems().stream()
                .map(PropertyConfigItem::getKey).collect(Collectors.joining(",")));
        RequestContextUtils.setRequestContext(new RequestContext("GDB_OPA", "login-meta", "custom-meta"));
        // With no saved value, the appId comes from the default. Saving gdb_app_id through
        // BankLoginConfigService changes the next lookup without any reload.
        assertEquals("YOUR_TEST_APP_ID", BankBusinessConfig.getGdbAppId());
        SpringContextUtil.getBean(BankLoginConfigService.class).saveBankLoginConfig("gdb_app_id", "APP_1", "login-meta", "custom-meta");
        assertEquals("APP_1", BankBusinessConfig.getGdbAppId());
        // The first function item covers detail; the second lists both balance codes.
        assertTrue(metaData.getBankPropertyFunItems().get(0).toString().startsWith("DETAIL ("));
        assertTrue(metaData.getBankPropertyFunItems().get(0).toString().endsWith(") acctTrxDetailQuery"));
        assertTrue(metaData.getBankPropertyFunItems().get(1).toString().endsWith(") acctHisBalanceQuery,acctBalanceQuery"));
    }

    @Test
    public void everyBusinessClassIsCreatedAndNoSequenceCreatorIsRegistered() throws Exception {
        List<String> bizCodes = new ArrayList<>();
        for (Class<? extends IBankService> clazz : metaData.getBizImplClasses()) {
            // Each business class needs an accessible no-argument constructor. The apply and
            // query-apply classes share serviceApplyAuth, so five classes give four distinct
            // codes.
            bizCodes.add(clazz.getDeclaredConstructor().newInstance().getBizCode());
        }
        assertEquals("[serviceApplyAuth, serviceApplyAuth, acctBalanceQuery, acctHisBalanceQuery, acctTrxDetailQuery]", bizCodes.toString());
        assertTrue(metaData.getBatchSeqIDClasses().isEmpty() && metaData.getDetailSeqIDClasses().isEmpty());
    }

    @Test
    public void detailUniqueRuleIsAccNoHostDateHostTrxIdAsStrings() {
        assertEquals("{accNo=string, hostDate=string, hostTrxId=string}", metaData.getDetailUniqueRule().toString());
    }

    @Test
    public void packerMainPrintsAHeader() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped to capture what main prints, and it is restored in finally even if
        // main throws.
        System.setOut(new PrintStream(printed));
        try {
            Packer.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        JSONObject header = JSONObject.parseObject(printed.toString());
        // The header must carry an eight-digit date, a six-digit time, a sequence number of 32
        // lowercase hex characters, and resdFlag N.
        assertTrue(header.getString("tranDate").matches("\\d{8}") && header.getString("tranTime").matches("\\d{6}"));
        assertTrue(header.getString("seqNo").matches("[0-9a-f]{32}"));
        assertEquals("N", header.getString("resdFlag"));
    }
}
