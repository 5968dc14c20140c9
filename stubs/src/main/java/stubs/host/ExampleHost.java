// Example host, a stand-in for the host platform that loads this plug-in: it creates the metadata,
// sets a request context, saves the login's front config and app id, loads the platform keys, creates
// each business class and runs commands read from standard input.
// Usage: ExampleHost <bank address> <bank port> <key folder> <app id>
package stubs.host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import kd.ebg.aqap.banks.gdb.opa.BankBusinessConfig;
import kd.ebg.aqap.banks.gdb.opa.GDBOPAMetaDataImpl;
import kd.ebg.aqap.business.apply.atomic.IApply;
import kd.ebg.aqap.business.apply.atomic.IQueryApply;
import kd.ebg.aqap.business.apply.bank.BankApplyRequest;
import kd.ebg.aqap.business.apply.bank.BankQueryApplyRequest;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.atomic.IHisBalance;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.BankHisBalanceRequest;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.DetailInfo;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.model.CertInfo;
import kd.ebg.aqap.common.model.repository.CertRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.RequestContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.service.BankLoginConfigService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

import stubs.bank.BankServer;

public class ExampleHost {

    public static final String CUSTOM_ID = "custom-1";

    private final GDBOPAMetaDataImpl metaData = new GDBOPAMetaDataImpl();
    private final String bankLoginId;
    private final List<IBankService> services = new ArrayList<>();

    public ExampleHost(String bankLoginId, String bankAddress, int bankPort, Path keyDir, String appId)
            throws IOException, ReflectiveOperationException {
        this.bankLoginId = bankLoginId;
        metaData.metaDataInit();
        metaData.baseConfigInit();
        RequestContextUtils.setRequestContext(new RequestContext(metaData.getBankVersionID(), bankLoginId, CUSTOM_ID));
        BankLoginConfigService configService = SpringContextUtil.getBean(BankLoginConfigService.class);
        for (BankLoginConfig config : metaData.getBankFrontConfig()) {
            configService.saveBankLoginConfig(config.getKey(), config.getDefaultValue(), bankLoginId, CUSTOM_ID);
        }
        configService.saveBankLoginConfig("ip", bankAddress, bankLoginId, CUSTOM_ID);
        configService.saveBankLoginConfig("exchangePort", String.valueOf(bankPort), bankLoginId, CUSTOM_ID);
        configService.saveBankLoginConfig("exchangeProtocol", "HTTP", bankLoginId, CUSTOM_ID);
        configService.saveBankLoginConfig(BankBusinessConfig.GDB_APP_ID_KEY, appId, bankLoginId, CUSTOM_ID);
        CertRepository certRepository = SpringContextUtil.getBean(CertRepository.class);
        certRepository.savePlateFormCert(metaData.getBankVersionID(), "plateForm_private_certInfo",
                new CertInfo(read(keyDir.resolve(BankServer.PLATFORM_PRIVATE_KEY_FILE)), CUSTOM_ID, "plateForm_private_certInfo"));
        certRepository.savePlateFormCert(metaData.getBankVersionID(), "plateForm_public_certInfo",
                new CertInfo(read(keyDir.resolve(BankServer.BANK_PUBLIC_KEY_FILE)), CUSTOM_ID, "plateForm_public_certInfo"));
        for (Class<? extends IBankService> clazz : metaData.getBizImplClasses()) {
            services.add(clazz.getDeclaredConstructor().newInstance());
        }
    }

    public static void main(String[] args) throws Exception {
        ExampleHost host = new ExampleHost("login-1", args[0], Integer.parseInt(args[1]), Paths.get(args[2]), args[3]);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        System.out.println("commands: meta | apply A|D <accNo> | queryapply <accNo> | balance <accNo>"
                + " | hisbalance <accNo> <yyyyMMdd> <yyyyMMdd> | detail <accNo> <yyyyMMdd> <yyyyMMdd>");
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.trim().isEmpty()) {
                try {
                    System.out.println(host.execute(line.trim()));
                } catch (RuntimeException e) {
                    System.out.println("error: " + e.getMessage());
                }
            }
        }
    }

    public <T extends IBankService> T service(Class<T> type) {
        return services.stream().filter(type::isInstance).map(type::cast).findFirst()
                .orElseThrow(() -> new IllegalStateException("no business class for " + type.getSimpleName()));
    }

    public BankAcnt acnt(String accNo) {
        return new BankAcnt(accNo, metaData.getBankVersionID(), bankLoginId, CUSTOM_ID);
    }

    public String execute(String line) {
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "meta":
                return meta();
            case "apply":
                return service(IApply.class).doBiz(new BankApplyRequest(words[1], acnt(words[2]))).toString();
            case "queryapply":
                return service(IQueryApply.class).doBiz(new BankQueryApplyRequest(acnt(words[1]), Sequence.gen18Sequence())).toString();
            case "balance":
                return join(service(IBalance.class).doBiz(new BankBalanceRequest(acnt(words[1]))).getBalances());
            case "hisbalance":
                return join(service(IHisBalance.class).doBiz(new BankHisBalanceRequest(acnt(words[1]), date(words[2]), date(words[3]))).getBalances());
            case "detail":
                List<String> details = new ArrayList<>();
                for (DetailInfo detail : service(IDetail.class).doBiz(new BankDetailRequest(acnt(words[1]), date(words[2]), date(words[3]))).getDetails()) {
                    StringJoiner key = new StringJoiner("|");
                    metaData.getDetailUniqueRule().keySet().forEach(field -> key.add(detail.getField(field)));
                    details.add(key + "  " + detail);
                }
                return join(details);
            default:
                return "unknown command: " + words[0];
        }
    }

    private String meta() {
        StringJoiner out = new StringJoiner("\n  ");
        out.add("bank: " + metaData).add("login config (front, extra, keys):");
        metaData.getBankLoginConfig().forEach(c -> out.add("" + c));
        out.add("property config of " + metaData.getPropertyConfig().getBankVersionID() + ", current gdb_app_id "
                + BankBusinessConfig.getGdbAppId() + ":");
        metaData.getPropertyConfig().getAllPropertyConfigItems().forEach(i -> out.add("" + i));
        metaData.getBankPropertyFunItems().forEach(i -> out.add("" + i));
        out.add("business classes, then batch and detail sequence creators:");
        services.forEach(s -> out.add(s.getBizCode() + " " + s.getClass().getSimpleName() + " (" + s.getBizDesc() + ")"));
        out.add(metaData.getBatchSeqIDClasses() + " " + metaData.getDetailSeqIDClasses());
        return out.add("detail unique rule: " + metaData.getDetailUniqueRule()).toString();
    }

    private static String join(List<?> items) {
        StringJoiner out = new StringJoiner("\n").setEmptyValue("(no records)");
        items.forEach(i -> out.add(String.valueOf(i)));
        return out.toString();
    }

    private static LocalDate date(String text) {
        return LocalDate.parse(text, DateTimeFormatter.BASIC_ISO_DATE);
    }

    private static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }
}
