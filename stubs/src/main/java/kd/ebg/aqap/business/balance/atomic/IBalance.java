// Stand-in for the host platform's interface of the 余额查询 business.
package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IBalance extends IBankService {

    EBBankBalanceResponse doBiz(BankBalanceRequest rqst);
}
