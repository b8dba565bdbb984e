package sqlparser;

/**
 * Callbacks SQLParser makes, once for each statement it reads.
 */
public interface JSQLParserHandler
{
    /** {connect, to, database, user, password or null}, as written. */
    void SQLConnect(String[] args);

    void SQLDisconnect(String statement);

    /** The statement's tokens, each followed by one space. */
    void SQLStatement(String statement);
}
