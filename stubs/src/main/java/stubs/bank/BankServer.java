// Stand-in for the bank's open platform, which cannot be had here: a small working replacement on
// the JDK's HTTP server, answering from a data file. POST /<bizCode> takes the form SendUtil sends;
// GET /auth is the bank's authorization page. Usage: BankServer <port> <data file> <key folder>
package stubs.bank;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.digest.DigestUtils;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BankServer {

    public static final String PLATFORM_PRIVATE_KEY_FILE = "platform_private.key";
    public static final String BANK_PUBLIC_KEY_FILE = "bank_public.key";

    private final String appId;
    private final Map<String, JSONObject> accounts = new HashMap<>();
    private final KeyPair bankKeys;
    private final KeyPair platformKeys;

    /** A fault, answered in plain JSON with sysRetCode and sysRetInfo. */
    private static class Fault extends Exception {
        final String code;

        Fault(String code, String info) {
            super(info);
            this.code = code;
        }
    }

    /** Loads the data and makes the bank's and the platform's RSA keys, writing the host's two. */
    public BankServer(Path dataFile, Path keyDir) throws IOException, GeneralSecurityException {
        Security.addProvider(new BouncyCastleProvider());
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(dataFile), UTF_8));
        appId = data.getString("appId");
        for (Object account : data.getJSONArray("accounts")) {
            accounts.put(((JSONObject) account).getString("account"), (JSONObject) account);
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        bankKeys = generator.generateKeyPair();
        platformKeys = generator.generateKeyPair();
        Files.createDirectories(keyDir);
        Files.write(keyDir.resolve(PLATFORM_PRIVATE_KEY_FILE), Base64.getEncoder().encode(platformKeys.getPrivate().getEncoded()));
        Files.write(keyDir.resolve(BANK_PUBLIC_KEY_FILE), Base64.getEncoder().encode(bankKeys.getPublic().getEncoded()));
    }

    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        HttpServer server = new BankServer(Paths.get(args[1]), Paths.get(args[2])).start(Integer.parseInt(args[0]));
        System.out.println("bank stand-in listening on 127.0.0.1:" + server.getAddress().getPort() + ", keys in " + args[2]);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String answer;
        try {
            if ("auth".equals(path)) {
                answer = authorize(parseForm(exchange.getRequestURI().getRawQuery()));
            } else {
                // the answer is encrypted with a fresh SM4 key, sent wrapped with the platform's public key
                JSONObject response = serve(path, parseForm(new String(readAll(exchange.getRequestBody()), UTF_8)),
                        exchange.getRequestHeaders().getFirst("Host"));
                byte[] sm4Key = new byte[16];
                new SecureRandom().nextBytes(sm4Key);
                answer = Hex.toHexString(cipher("SM4/ECB/PKCS5Padding", Cipher.ENCRYPT_MODE, new SecretKeySpec(sm4Key, "SM4"))
                        .doFinal(response.toJSONString().getBytes(UTF_8)));
                exchange.getResponseHeaders().add("encryptKey", Base64.getEncoder().encodeToString(
                        cipher("RSA/ECB/PKCS1Padding", Cipher.ENCRYPT_MODE, platformKeys.getPublic()).doFinal(sm4Key)));
            }
        } catch (Fault f) {
            JSONObject fault = new JSONObject();
            fault.put("sysRetCode", f.code);
            fault.put("sysRetInfo", f.getMessage());
            answer = fault.toJSONString();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        byte[] bytes = answer.getBytes(UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Cipher cipher(String transformation, int mode, java.security.Key key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(transformation, "BC");
        cipher.init(mode, key);
        return cipher;
    }

    private JSONObject serve(String bizCode, Map<String, String> form, String host) throws Fault {
        if (!appId.equals(form.get("appId"))) {
            throw new Fault("OPA001", "unknown appId");
        }
        byte[] message;
        String entSignature = form.getOrDefault("entSignature", "");
        try {
            byte[] sm4Key = cipher("RSA/ECB/PKCS1Padding", Cipher.DECRYPT_MODE, bankKeys.getPrivate())
                    .doFinal(Base64.getDecoder().decode(form.get("encryptKey")));
            message = cipher("SM4/ECB/PKCS5Padding", Cipher.DECRYPT_MODE, new SecretKeySpec(sm4Key, "SM4")).doFinal(Hex.decode(form.get("msg")));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(platformKeys.getPublic());
            verifier.update(DigestUtils.sha1Hex((new String(message, UTF_8) + entSignature).getBytes(UTF_8)).getBytes(UTF_8));
            if (!verifier.verify(Base64.getDecoder().decode(form.get("signature")))) {
                throw new Fault("OPA003", "platform signature invalid");
            }
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new Fault("OPA002", "cannot decrypt the message");
        }
        JSONObject request = JSON.parseObject(new String(message, UTF_8));
        JSONObject body = request.getJSONObject("Body");
        JSONObject account = accounts.get(body.getString("account"));
        JSONObject answer = new JSONObject();
        if (account == null) {
            answer.put("bizRetCode", "BIZ001");
            answer.put("bizRetInfo", "account " + body.getString("account") + " not found");
        } else if ("serviceApplyAuth".equals(bizCode)) {
            answer = apply(account, body, host);
        } else {
            if (account.getIntValue("authStatus") != 1) {
                throw new Fault("OPA004", "account not authorized");
            }
            if (!verifyEnterpriseSignature(account.getString("publicKey"), message, entSignature)) {
                throw new Fault("OPA005", "enterprise signature invalid");
            }
            if (!account.getString("cstNo").equals(request.getJSONObject("Header").getString("entCstNo"))) {
                throw new Fault("OPA006", "entCstNo does not match the account");
            }
            answer = query(bizCode, account, body);
        }
        answer.putIfAbsent("bizRetCode", "000000");
        answer.putIfAbsent("bizRetInfo", "success");
        JSONObject response = JSON.parseObject("{\"Header\": {\"sysRetCode\": \"000000\", \"sysRetInfo\": \"success\"}}");
        response.getJSONObject("Header").put("seqNo", request.getJSONObject("Header").getString("seqNo"));
        response.put("Body", answer);
        return response;
    }

    /** serviceApplyAuth: S registers the key (or answers the state), C cancels. */
    private JSONObject apply(JSONObject account, JSONObject body, String host) {
        JSONObject answer = new JSONObject();
        int status = account.getIntValue("authStatus");
        if ("C".equals(body.getString("tradeType"))) {
            account.put("authStatus", 0);
            account.remove("publicKey");
            status = 0;
        } else if (!"S".equals(body.getString("tradeType"))) {
            answer.put("bizRetCode", "BIZ002");
            answer.put("bizRetInfo", "unknown tradeType");
            return answer;
        } else if (body.getString("publicKey") != null && status == 0) {
            account.put("publicKey", body.getString("publicKey"));
            answer.put("authURL", "http://" + host + "/auth?account=" + account.getString("account"));
        } else if (status == 1) {
            answer.put("entCstNo", account.getString("cstNo"));
        }
        answer.put("authStatus", String.valueOf(status));
        return answer;
    }

    private JSONObject query(String bizCode, JSONObject account, JSONObject body) throws Fault {
        JSONObject answer = new JSONObject();
        if ("acctBalanceQuery".equals(bizCode)) {
            answer.put("balance", account.getString("balance"));
            answer.put("availBalance", account.getString("availBalance"));
            return answer;
        }
        boolean detail = "acctTrxDetailQuery".equals(bizCode);
        if (!detail && !"acctHisBalanceQuery".equals(bizCode)) {
            throw new Fault("OPA007", "unknown service " + bizCode);
        }
        JSONArray list = new JSONArray();
        for (Object o : account.getJSONArray(detail ? "details" : "hisBalances")) {
            JSONObject record = (JSONObject) ((JSONObject) o).clone();
            String date = record.getString(detail ? "hostDate" : "date");
            if (date.compareTo(body.getString("beginDate")) >= 0 && date.compareTo(body.getString("endDate")) <= 0) {
                record.put("accNo", account.getString("account"));
                list.add(record);
            }
        }
        answer.put("list", list);
        return answer;
    }

    /** The authorization page: agree=yes authorizes the account, agree=no refuses it. */
    private String authorize(Map<String, String> query) {
        JSONObject account = accounts.get(query.get("account"));
        if (account == null || account.getString("publicKey") == null) {
            return "no sign-up is waiting for account " + query.get("account") + "\n";
        }
        if (query.get("agree") == null) {
            return "authorize account " + query.get("account") + "? open this address with &agree=yes or &agree=no\n";
        }
        boolean yes = "yes".equals(query.get("agree"));
        account.put("authStatus", yes ? 1 : 2);
        return "account " + query.get("account") + (yes ? " authorized\n" : " refused\n");
    }

    private static boolean verifyEnterpriseSignature(String publicKey, byte[] message, String entSignature) {
        try {
            X9ECParameters sm2 = GMNamedCurves.getByName("sm2p256v1");
            SM2Signer verifier = new SM2Signer();
            verifier.init(false, new ECPublicKeyParameters(sm2.getCurve().decodePoint(Hex.decode(publicKey)),
                    new ECDomainParameters(sm2.getCurve(), sm2.getG(), sm2.getN(), sm2.getH())));
            verifier.update(message, 0, message.length);
            return verifier.verifySignature(Hex.decode(entSignature));
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String pair : form == null ? new String[0] : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
