/*
 * Contract for fetching an account's member lists and a project's active accounts, both as arrays.
 */
package com.weltavel.ece.chat.server.memberListHandler;

import com.weltavel.ece.Account;
import com.weltavel.ece.chat.MemberList;

public interface IMemberListHandler {
	MemberList[] getMemberListsForAccount(int accountId);
	Account[] getAllActiveAccountsForProject(int projectId);
}
