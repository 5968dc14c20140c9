// Stand-in for the host platform's interface of the 历史余额查询 business.
package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.aqap.business.balance.bank.BankHisBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IHisBalance extends IBankService {

    EBBankBalanceResponse doBiz(BankHisBalanceRequest rqst);
}
