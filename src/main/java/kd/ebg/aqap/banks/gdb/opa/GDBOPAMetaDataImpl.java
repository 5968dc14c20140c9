/*
 * Describes this bank version to the framework: its names and search keywords, front-end
 * connection settings, login settings, the service classes it provides, its property
 * configuration, function items and the fields that identify a transaction detail. Connection
 * defaults switch on the ebg.server.env system property, read on every call: exactly "prod"
 * selects the production host and port, and anything else, including an unset property, selects
 * the test ones. getBankLoginConfig rebuilds the inherited login list so that its PGP-typed
 * entries are exactly the two key-file uploads declared here.
 */
package kd.ebg.aqap.banks.gdb.opa;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.gdb.opa.service.apply.ApplyImpl;
import kd.ebg.aqap.banks.gdb.opa.service.apply.QueryApplyImpl;
import kd.ebg.aqap.banks.gdb.opa.service.balance.BalanceImpl;
import kd.ebg.aqap.banks.gdb.opa.service.balance.HisBalanceImpl;
import kd.ebg.aqap.banks.gdb.opa.service.detail.DetailImpl;
import kd.ebg.aqap.common.constant.DetailUniqueTypeEnum;
import kd.ebg.aqap.common.framework.bank.meta.template.OPAMetaDataTemplate;
import kd.ebg.aqap.common.framework.biz.BizName;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.BankPropertyFunItem;
import kd.ebg.egf.common.constant.ConfigInputType;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.meta.MetaDataConfigType;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class GDBOPAMetaDataImpl extends OPAMetaDataTemplate {

    /**
     * Shared with BankBusinessConfig.getBankVersionID so both report the same version id.
     */
    public static final String BANK_VERSION_ID = "GDB_OPA";
    /**
     * Key of the extra login item holding the enterprise customer number.
     */
    public static final String CST_NO = "cst_no";


    /**
     * The first search keyword reuses the bank name's resource key, so both always show the same
     * localized text.
     */
    public void metaDataInit() {
        this.setBankName(ResManager.loadKDString("广发银行", "GDBOPAMetaDataImpl_0", "ebg-aqap-banks-gdb-opa", new Object[0]));//银行名称
        this.setBankVersionID(BANK_VERSION_ID);//银行版本号
        this.setBankShortName("GDB");//银行简称
        this.setBankVersionName(ResManager.loadKDString("广发银行开放平台版", "GDBOPAMetaDataImpl_1", "ebg-aqap-banks-gdb-opa", new Object[0]));//银行版本名称
        this.setDescription(ResManager.loadKDString("广东发展银行", "GDBOPAMetaDataImpl_2", "ebg-aqap-banks-gdb-opa", new Object[0]));//描述
        this.setKeyNames(Lists.newArrayList(ResManager.loadKDString("广发银行", "GDBOPAMetaDataImpl_0", "ebg-aqap-banks-gdb-opa", new Object[0]),
                ResManager.loadKDString("广东发展银行", "GDBOPAMetaDataImpl_2", "ebg-aqap-banks-gdb-opa", new Object[0])));//搜索关键词
    }

    public List<BankLoginConfig> getBankFrontConfig() {

        String host;
        int port;
        String exchangeProtocol;

        //生产
        if ("prod".equals(System.getProperty("ebg.server.env"))) {
            host = "ebank.cgbchina.com.cn";
            port = 443;
            exchangeProtocol = "HTTPS";
        } else {
            host = "ebank-yd02.test.cgbchina.com.cn";
            port = 38083;
            exchangeProtocol = "HTTPS";
        }

        // The port is restricted to an integer in 0 to 65535, the timeout is an integer in minutes
        // defaulting to 3 with a minimum of 0, the protocol is a choice of HTTPS or HTTP, and the
        // charset is a read-only UTF-8.
        return Lists.newArrayList(
                BankLoginConfigUtil.getBankLoginConfig("ip", ResManager.loadKDString("服务网关地址", "GDBOPAMetaDataImpl_3", "ebg-aqap-banks-gdb-opa", new Object[0]),
                        ResManager.loadKDString("生产环境为ebank.cgbchina.com.cn，测试环境为203.0.113.10", "GDBOPAMetaDataImpl_4", "ebg-aqap-banks-gdb-opa", new Object[0]),
                        host, false, false),
                BankLoginConfigUtil.getBankLoginConfig("exchangePort", ResManager.loadKDString("服务端口", "GDBOPAMetaDataImpl_5", "ebg-aqap-banks-gdb-opa", new Object[0]),
                        ResManager.loadKDString("生产环境为443，测试环境为38083", "GDBOPAMetaDataImpl_6", "ebg-aqap-banks-gdb-opa", new Object[0]),
                        String.valueOf(port), false, false)
                        .set2InputType(ConfigInputType.INTEGER.getInputType()).set2MinValueNum(0).set2MaxValueNum(65535),
                BankLoginConfigUtil.getBankLoginConfig("exchangeProtocol", ResManager.loadKDString("通讯协议", "GDBOPAMetaDataImpl_7", "ebg-aqap-banks-gdb-opa", new Object[0]),
                        ResManager.loadKDString("生产环境选择https，测试环境选择http", "GDBOPAMetaDataImpl_8", "ebg-aqap-banks-gdb-opa", new Object[0]),
                        Arrays.asList("HTTPS", "HTTP"), exchangeProtocol, false, false, false),
                BankLoginConfigUtil.getBankLoginConfig("timeout", ResManager.loadKDString("超时设置(min)", "GDBOPAMetaDataImpl_9", "ebg-aqap-banks-gdb-opa", new Object[0]), "3")
                        .set2InputType(ConfigInputType.INTEGER.getInputType()).set2MinValueNum(0),
                BankLoginConfigUtil.getBankLoginConfig("charset", ResManager.loadKDString("字符集", "GDBOPAMetaDataImpl_10", "ebg-aqap-banks-gdb-opa", new Object[0]), "UTF-8")
                        .set2ReadOnly()
        );
    }

    @Override
    public List<BankLoginConfig> getBankLoginConfig() {
        // Starts from the parent's login items and drops any of PGP type, so the parent's PGP
        // items cannot appear next to this class's own.
        List<BankLoginConfig> loginConfigs = super.getBankLoginConfig();
        loginConfigs = loginConfigs.stream().filter(l -> !MetaDataConfigType.PGP_CONFIG.getName().equals(l.getType()))
                .collect(Collectors.toList());
        // Tags each local key item as PGP type before appending. If the parent returned three
        // general items and one PGP item, the result is those three followed by the private and
        // public key items.
        List<BankLoginConfig> configs = getBankPGPConfig().stream().map(b -> {
            b.setType(MetaDataConfigType.PGP_CONFIG.getName());
            return b;
        }).collect(Collectors.toList());
        loginConfigs.addAll(configs);
        return loginConfigs;
    }

    /**
     * 额外的登录配置项
     */
    public List<BankLoginConfig> getBankLoginExtraConfig() {
        // A single extra item for the customer number, with an empty default value.
        return Lists.newArrayList(
                BankLoginConfigUtil.getBankLoginConfig(CST_NO, ResManager.loadKDString("企业客户号", "GDBOPAMetaDataImpl_13", "ebg-aqap-banks-gdb-opa", new Object[0]),
                        ResManager.loadKDString("目前仅支持网银客户号", "GDBOPAMetaDataImpl_14", "ebg-aqap-banks-gdb-opa", new Object[0]), "",false,true)
        );
    }

    /**
     * PrivateKey and PublicKey are inherited key constants; both items are file uploads with empty
     * defaults.
     */
    private List<BankLoginConfig> getBankPGPConfig() {

        return Lists.newArrayList(

                BankLoginConfigUtil.getBankLoginConfig(PrivateKey,
                        ResManager.loadKDString("客户私钥文件", "GDBOPAMetaDataImpl_15", "ebg-aqap-banks-gdb-opa", new Object[0]), "", false, false, "upload"),

                BankLoginConfigUtil.getBankLoginConfig(PublicKey,
                        ResManager.loadKDString("客户公钥文件", "GDBOPAMetaDataImpl_16", "ebg-aqap-banks-gdb-opa", new Object[0]), "", false, false, "upload")

        );
    }


    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // Registers the five services this version supports: apply, apply query, balance,
        // historical balance and detail; no payment service is listed.
        return Lists.newArrayList(
                ApplyImpl.class,
                QueryApplyImpl.class,
                BalanceImpl.class,
                HisBalanceImpl.class,
                DetailImpl.class
        );
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        // Empty: no bank-specific batch sequence id creator.
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        // Empty: no bank-specific detail sequence id creator.
        return Lists.newArrayList();
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // Returns a new instance on each call, but the app id item is static, so every instance
        // reads the same setting.
        return new BankBusinessConfig();
    }

    @Override
    public List<BankPropertyFunItem> getBankPropertyFunItems() {

        // The detail function maps to one bank interface name, while the balance function names
        // two in one comma-separated string, covering historical and current balance.
        return Lists.newArrayList(
                BankPropertyFunItem.builder().key(BizName.DETAIL.name()).name(ResManager.loadKDString("查询交易明细", "GDBOPAMetaDataImpl_17", "ebg-aqap-banks-gdb-opa", new Object[0]))
                        .desc(ResManager.loadKDString("交易明细相关的接口，包括历史明细，当日明细", "GDBOPAMetaDataImpl_18", "ebg-aqap-banks-gdb-opa", new Object[0]))
                        .funStr("acctTrxDetailQuery").build(),

                BankPropertyFunItem.builder().key(BizName.BALANCE.name()).name(ResManager.loadKDString("查询余额", "GDBOPAMetaDataImpl_19", "ebg-aqap-banks-gdb-opa", new Object[0]))
                        .desc(ResManager.loadKDString("实时余额接口", "GDBOPAMetaDataImpl_20", "ebg-aqap-banks-gdb-opa", new Object[0]))
                        .funStr("acctHisBalanceQuery,acctBalanceQuery").build()

        );

    }

    @Override
    public void baseConfigInit() {

    }

    public Map<String, String> getDetailUniqueRule() {
        // The LinkedHashMap keeps insertion order, so the key fields are always accNo, hostDate,
        // then hostTrxId. Each is compared as a string, and a detail is identified by the
        // combination of the three.
        Map<String, String> result = new LinkedHashMap<>(16);
        result.put("accNo", DetailUniqueTypeEnum.STRING.getType());
        result.put("hostDate", DetailUniqueTypeEnum.STRING.getType());
        result.put("hostTrxId", DetailUniqueTypeEnum.STRING.getType());
        return result;
    }
}
