// Stand-in for the host platform's interface of the query of a sign-up.
package kd.ebg.aqap.business.apply.atomic;

import kd.ebg.aqap.business.apply.bank.BankQueryApplyRequest;
import kd.ebg.aqap.business.apply.bank.EBBankQueryApplyResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IQueryApply extends IBankService {

    EBBankQueryApplyResponse doBiz(BankQueryApplyRequest rqst);
}
