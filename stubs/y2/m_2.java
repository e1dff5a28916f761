// Stand-in for Google Pay's payments client.
package y2;

public class m_2 {

    public j_2 r(j_2 request) {
        return request;
    }
}
