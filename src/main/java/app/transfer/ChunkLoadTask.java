/*
 * Background task that asks the host's engine to load the chunk from startOffset to endOffset,
 * passing true as the third argument, and hands any IOException to the host's reportError; process
 * returns -1 on every path.
 */
package app.transfer;

import java.io.IOException;

public final class ChunkLoadTask extends app.network.BackgroundTask {


	public final int startOffset, endOffset;
	public final TransferHost host;

	public ChunkLoadTask(String taskPriority, TransferHost host, int start, int end) {
		super(taskPriority, true);

		this.host       = host;
		this.startOffset = start;
		this.endOffset    = end;
	}

	@Override
	public long process()
	{
		int startIndex = this.startOffset, endIndex = this.endOffset;
		TransferHost host = this.host;

		try {
			// !false is just true, so this differs from ResetTask only in its range arguments and
			// that flag.
			host.engine.loadChunk(startIndex, endIndex, !false);
		} catch (IOException caught) {
			host.reportError(caught);
		}
		return -1L;
	}
}
