// Stand-in for the host platform's sign-up business interface.
package kd.ebg.aqap.business.apply.atomic;

import kd.ebg.aqap.business.apply.bank.BankApplyRequest;
import kd.ebg.aqap.business.apply.bank.EBBankApplyResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IApply extends IBankService {

    EBBankApplyResponse doBiz(BankApplyRequest rqst);
}
