/*
 * Background task that calls the host engine's loadChunk with the fixed arguments 2, 0 and false,
 * reporting any IOException to the host and returning -1.
 */
package app.transfer;

import java.io.IOException;

public final class ResetTask extends app.network.BackgroundTask {

	public final TransferHost host;


	public ResetTask(String taskPriority, TransferHost host) {
		super(taskPriority, true);
		this.host = host;
	}

	@Override
	public long process() {
		TransferHost host = this.host;

		try {
			host.engine.loadChunk(2, 0, false);
		} catch (IOException caught) {
			host.reportError(caught);
		}
		return -1L;
	}
}
